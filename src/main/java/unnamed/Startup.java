package unnamed;

public final class Startup {
	/**
	 * First step of the boot: the logo and splash images are dropped by now, so collect them before
	 * loading.
	 */
	public static void run () {
		// This is only a hint to the VM, so collection may come later.
		System.gc();
	}
}
