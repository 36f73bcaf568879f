// Stand-in for the com.youyi permission library's OnPerListener.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean isGranted, String message);
}
