// Stand-in in stubs/ for the LuseenBottomNavigation library (com.luseen:luseenbottomnavigation),
// which no registry here serves. Written from this app's calls only.
package com.luseen.luseenbottomnavigation.BottomNavigation;

public interface OnBottomNavigationItemClickListener {
    void onNavigationItemClick(int index);
}
