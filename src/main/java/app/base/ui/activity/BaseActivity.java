package app.base.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the earlier picture screen; it adds nothing of its own.
 */
public class BaseActivity extends AppCompatActivity {
}
