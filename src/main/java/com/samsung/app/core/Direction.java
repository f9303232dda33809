/*
 * Names the four directions left, right, up and down, in that ordinal order.
 */
package com.samsung.app.core;

public enum Direction
{
    LEFT, 
    RIGHT, 
    UP, 
    DOWN;
}
