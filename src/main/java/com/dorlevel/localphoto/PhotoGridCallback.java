/*
 * Marker type the grid's host activity must implement; it declares no methods.
 */
package com.dorlevel.localphoto;

public interface PhotoGridCallback
{
}
