package com.oplus.screenshot.activity

import androidx.appcompat.app.AppCompatActivity

/** The base of the screenshot module's screens. */
open class BaseScreenshotActivity : AppCompatActivity()
