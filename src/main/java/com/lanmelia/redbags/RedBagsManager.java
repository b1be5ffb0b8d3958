/*
 * Declares a class with no fields or methods.
 */
package com.lanmelia.redbags;

public class RedBagsManager {
	
}
