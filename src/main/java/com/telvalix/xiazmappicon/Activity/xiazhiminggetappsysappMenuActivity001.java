/*
 * Reuses MainActivity unchanged under another class name, so it starts as its own screen.
 */
package com.telvalix.xiazmappicon.Activity;

public class xiazhiminggetappsysappMenuActivity001 extends MainActivity {
}
