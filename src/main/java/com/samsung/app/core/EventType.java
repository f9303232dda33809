/*
 * Event kinds unknown, update, merge and delete, as passed to EventListener.
 */
package com.samsung.app.core;

public enum EventType
{
    EUNKNOWN, 
    EUPDATE, 
    EMERGE, 
    EDELETE;
}
