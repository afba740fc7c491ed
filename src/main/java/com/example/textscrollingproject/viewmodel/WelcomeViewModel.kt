/*
 * AndroidViewModel holding one observable flag, welcome, which starts false and is never set here.
 */
package com.example.textscrollingproject.viewmodel

import android.app.Application
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.AndroidViewModel

class WelcomeViewModel(application: Application) : AndroidViewModel(application) {
    val welcome = ObservableBoolean()
}
