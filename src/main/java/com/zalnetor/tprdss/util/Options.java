/*
 * Splits command-line args into leading options and trailing arguments. optionArray lists the
 * allowed option names, and a "+" right after a name means that option takes the next arg as its
 * value. Parsing stops at the first arg not starting with "-", and all later args are arguments.
 */
package com.zalnetor.tprdss.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Options {
	String[] arguments;
	HashMap<String, String> optionMap = new HashMap<String, String>();

	public Options(String[] optionArray, String[] args) {
		
	List<String> optionList = new ArrayList<String>();
	for (int i = 0; i < optionArray.length; i++) {
		optionList.add(optionArray[i]);		
	}
	
	int index = 0;
	while (true) {
		if (index >= args.length) break;
		String arg = args[index];
		if (arg.startsWith("-")) {
			String optionStr = arg.substring(1);
			// indexOf uses the first match. A dash-prefixed name that is not listed throws instead
			// of being taken as an argument.
			int optionPos = optionList.indexOf(optionStr);
			if (optionPos != -1) {
				// With optionArray {"o", "+", "v"}, args {"-o", "out", "-v", "a"} give o=out, v=""
				// and arguments {"a"}. A value-taking option given as the last arg throws.
				if (optionList.size() > optionPos + 1 && optionList.get(optionPos + 1).equals("+")) {
					String optionValue;
					++index;
					try {
						optionValue = args[index];
					}
					catch (ArrayIndexOutOfBoundsException e) {
						throw new RuntimeException("Option " + arg + " requires parameter");
					}
					optionMap.put(optionStr, optionValue);
				}
				else {
					optionMap.put(optionStr, "");
				}
			}
			else throw new RuntimeException("Unsupported Option: " + arg);
		}
		else break;
		++index;
	}
	// Arguments stay null when only options were given
	if (index < args.length) {
		arguments = new String[args.length - index];
		for (int id = index, i = 0; id < args.length; id++, i++) {
			arguments[i] = args[id];
		}
	}
}

	public boolean hasOption(String option) {
		return optionMap.containsKey(option);
	}

	public String getOption(String option) {
		return getOption(option, "");
	}

	public String getOption(String option, String defaultValue) {

		String optionValue = defaultValue;
		
		String value = optionMap.get(option);
		if (value != null) optionValue = value;
		
		return optionValue;
	}

	public String[] getArguments() {
		return arguments;
	}
	
	public int getArgumentCount() {
		if (arguments == null) return 0;
		return arguments.length;
	}
	
	public String getArgument(int index) {
		// Returns "" when only options were given; otherwise an out-of-range index throws.
		if (arguments == null) return "";
		return arguments[index];
	}
}
