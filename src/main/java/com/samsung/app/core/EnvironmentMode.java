/*
 * Records how the image database was set up; StateSaver stores its ordinal.
 */
package com.samsung.app.core;

public enum EnvironmentMode
{
    NOT_INITED, 
    TEST_ENVIRONMENT, 
    REAL_ENVIRONMENT;
}
