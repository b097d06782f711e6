// Adapter for the obfuscated name of androidx.appcompat.app.AppCompatActivity (the obfuscated library build
// can't be had; the real appcompat is served). BaseActivity extends it.
package e.a.k;

import androidx.appcompat.app.AppCompatActivity;

public class h_2 extends AppCompatActivity {
}
