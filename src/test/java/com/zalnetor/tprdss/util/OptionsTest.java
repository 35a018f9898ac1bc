/*
 * Checks Options against a spec in which "o" with "+" takes a value and "v" takes none, for both
 * parsing and refusal.
 */
package com.zalnetor.tprdss.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class OptionsTest {

	/** "o" followed by "+" takes a value; "v" takes none. */
	private static final String[] SPEC = { "o", "+", "v" };

	@Test
	public void readsTheOptionsThenTheArgumentsThatFollow() {
		// "-o" consumes "out.txt"; "a" is the first argument, after which "-b" is taken as an
		// argument, not an option.
		Options options = new Options(SPEC, new String[] { "-v", "-o", "out.txt", "a", "-b" });
		assertTrue(options.hasOption("v"));
		assertEquals("out.txt", options.getOption("o"));
		assertArrayEquals(new String[] { "a", "-b" }, options.getArguments());
		assertEquals(0, new Options(SPEC, new String[] { "-v" }).getArgumentCount());
	}

	@Test
	public void refusesAMissingValueAndAnUnsupportedOption() {
		try {
			// "-o" as the last word has no value to take.
			new Options(SPEC, new String[] { "-v", "-o" });
			fail();
		} catch (RuntimeException e) {
			assertEquals("Option -o requires parameter", e.getMessage());
		}
		try {
			// An unknown option is refused even when an argument follows it.
			new Options(SPEC, new String[] { "-x", "a" });
			fail();
		} catch (RuntimeException e) {
			assertEquals("Unsupported Option: -x", e.getMessage());
		}
	}
}
