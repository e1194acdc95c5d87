package com.quarinex.appupdate.core.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The update part's base screen; its screens dispose of their Rx work when they end. */
public class KidRxLifeActivity extends AppCompatActivity {
}
