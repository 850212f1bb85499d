/*
 * Checks that each named resource resolves through GlobalData.getResource and that its stream
 * opens and closes without error.
 */
package common;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class GlobalDataTest {

	@Test
	public void theResourcesResolve() throws Exception {
		for(String name : new String[] {"computer_error.mp3", "copy_big.png", "copy.jpg", "logo-gi.gif", "logo-text.jpg"}) {
			assertNotNull(GlobalData.getResource(name));
			GlobalData.getResourceStream(name).close();
		}
	}
}
