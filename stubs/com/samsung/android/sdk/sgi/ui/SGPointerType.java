package com.samsung.android.sdk.sgi.ui;

public enum SGPointerType {
}
