package unnamed;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each activity result to the listener registered for its request code.
 */
public class ActivityResultDispatcher implements ActivityResultListener
{
	private final Map<Integer, ActivityResultListener> listeners = new HashMap<>();

	/**
	 * Replaces any listener already registered for this request code.
	 */
	public void registerListener(int requestCode, ActivityResultListener listener)
	{
		listeners.put(requestCode, listener);
	}

	/**
	 * False when no listener is registered for the request code.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		ActivityResultListener listener = listeners.get(requestCode);
		return listener != null && listener.onActivityResult(requestCode, resultCode, data);
	}
}
