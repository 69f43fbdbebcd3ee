/*
 * Accepts a file only when its whole name is "cpu" followed by one or more digits.
 */
package com.dalvetro;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the cpu0, cpu1, ... entries of /sys/devices/system/cpu.
 */
class CpuFileFilter implements FileFilter {

	CpuFileFilter(VoiceInputManager voiceInput) {
	}

	@Override
	public boolean accept(File pathname) {
		// Pattern.matches must match the whole name, so "cpu0" and "cpu12" pass while "cpufreq"
		// and a bare "cpu" do not.
		return Pattern.matches("cpu[0-9]+", pathname.getName());
	}
}
