/*
 * Adds nothing to MyAdapter; it binds rows exactly as that adapter does.
 */
package com.jalvinex.workposts;

public class DrivAdapter extends MyAdapter {
}
