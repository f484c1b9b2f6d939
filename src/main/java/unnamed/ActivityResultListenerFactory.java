/*
 * Hands out a new ActivityResultDispatcher, typed as ActivityResultListener, on each create call.
 */
package unnamed;

public class ActivityResultListenerFactory
{
	public static ActivityResultListener create()
	{
		return new ActivityResultDispatcher();
	}
}
