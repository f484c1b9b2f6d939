/*
 * Callback given an activity's request code, result code and returned intent, answering with a
 * boolean.
 */
package unnamed;

import android.content.Intent;

public interface ActivityResultListener
{
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
