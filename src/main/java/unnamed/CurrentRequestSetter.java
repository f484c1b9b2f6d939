/*
 * Declares one method for handing a GraphRequest to an implementor.
 */
package unnamed;

import com.facebook.GraphRequest;

interface CurrentRequestSetter
{
	void setCurrentRequest(GraphRequest request);
}
