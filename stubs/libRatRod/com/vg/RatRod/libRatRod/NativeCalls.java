/*
 * Stand-in for the native game libRatRod (an engine, not rebuilt), part of its Robolectric
 * shadows: the calls that reach the native side, each with its arguments, in order. A String[]
 * argument is kept as a List so that calls compare by value.
 */
package com.vg.RatRod.libRatRod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class NativeCalls {
	public final List<List<Object>> calls = new ArrayList<List<Object>>();

	protected void record(String method, Object... arguments) {
		List<Object> call = new ArrayList<Object>();
		call.add(method);
		for (Object argument : arguments) {
			call.add(argument instanceof String[] ? Arrays.asList((String[]) argument) : argument);
		}
		calls.add(call);
	}
}
