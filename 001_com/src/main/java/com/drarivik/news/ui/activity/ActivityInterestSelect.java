package com.drarivik.news.ui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The interest screen StartActivity opens on first start; its content comes with the main-screen
 * issue.
 */
public class ActivityInterestSelect extends AppCompatActivity {
}
