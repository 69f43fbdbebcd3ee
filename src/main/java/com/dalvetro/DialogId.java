/*
 * Identifies each dialog, so DialogChoiceListener can tell which setting a choice applies to.
 */
package com.dalvetro;

/**
 * The dialogs that UyghurInputController.createDialog builds.
 */
public enum DialogId
{
    UyghurKeyboard,
    DefaultUyghurIM,
    DefaultChineseIM,
    KeyboardSettings,
    VoiceInputSettings,
    IMSettings
}
