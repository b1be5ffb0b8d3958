/*
 * Empty class with no fields or methods.
 */
package com.talteto;

public class DownloadGKManager {

}
