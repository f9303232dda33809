/*
 * Recognition engine kinds; the face engine's id tags its results and selects its stored images.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition;

public enum EngineType
{
  E_FACE_RECOGNITION_ENGINE(1),  E_GROUP_ENGINE(2),  E_WEATHER_ENGINE(3);

  private final int id;
  EngineType(int id) {
    this.id = id;
  }
  
  public final int getId()
  {
    return this.id;
  }
}
