/*
 * Gives fragments a one-call helper for short toast messages using their context.
 */
package com.pelvavex.wapp.v33.base

import android.widget.Toast
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
