/*
 * Callback interface that receives one EventType for each event.
 */
package com.samsung.app.core;

public interface EventListener
{
    void onEvent(EventType eventType);
}
