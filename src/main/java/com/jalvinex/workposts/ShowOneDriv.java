/*
 * Same screen and behaviour as ShowOneArt, under a separate activity class.
 */
package com.jalvinex.workposts;

public class ShowOneDriv extends ShowOneArt {
}
