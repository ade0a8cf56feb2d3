// Plain stand-in in stubs/ for the Facebook SDK's GraphResponse (a sign-in service, which can't be had here).
package com.facebook;

public class GraphResponse {
}
