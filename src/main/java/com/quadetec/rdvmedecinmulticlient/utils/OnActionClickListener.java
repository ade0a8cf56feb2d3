/*
 * Declares a single-method callback that receives the clicked View.
 */
package com.quadetec.rdvmedecinmulticlient.utils;

import android.view.View;

 public  interface OnActionClickListener {
    void onClick(View view);

}
