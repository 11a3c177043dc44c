package com.example.samplestickerapp;

/**
 * Ad settings of the menu; it holds none yet and nothing reads it.
 */
public class AdConfig {
}
