/*
 * Activity that only calls the superclass onCreate and sets no layout.
 */
package com.example.huanzheduan.yinfao;

import android.app.Activity;
import android.os.Bundle;

public class yindao_pririlio_logo1 extends Activity
{

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
