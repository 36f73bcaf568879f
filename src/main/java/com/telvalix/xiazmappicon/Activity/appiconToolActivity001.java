/*
 * Reuses AppIconActivity unchanged under another class name, as its own launchable screen.
 */
package com.telvalix.xiazmappicon.Activity;

public class appiconToolActivity001 extends AppIconActivity {
}
