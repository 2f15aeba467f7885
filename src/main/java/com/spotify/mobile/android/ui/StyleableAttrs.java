/*
 * Holds fixed int arrays as public constants; this code gives no meaning for the numbers
 * themselves.
 */
package com.spotify.mobile.android.ui;

public final class StyleableAttrs {

	/**
	 * The array holds 19 values in ascending order. Every value in ImageAttrs also appears here,
	 * and so does the first value of RowAttrs.
	 */
	public static final int[] ActionBarAttrs = {2130772000, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035,
		2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044,
		2130772045, 2130772046, 2130772047};

	/**
	 * ThemeAttrs and ProgressAttrs each hold a single value.
	 */
	public static final int[] ThemeAttrs = {16842931};

	/**
	 * Each array lists its values in ascending order, with the smaller values before the larger
	 * ones wherever both kinds appear.
	 */
	public static final int[] ButtonAttrs = {16842901, 16842903, 16842904, 16843072, 2130772048, 2130772049, 2130772050};

	public static final int[] SwitchAttrs = {2130772051, 2130772052, 2130772053};

	public static final int[] ProgressAttrs = {16843071};

	/**
	 * A zero-length array, so code that loops over it does nothing.
	 */
	public static final int[] EmptyAttrs = new int[0];

	public static final int[] ImageAttrs = {2130772000, 2130772034, 2130772035, 2130772039, 2130772041};

	public static final int[] TextAttrs = {2130772054, 2130772055};

	public static final int[] ListAttrs = {2130772056, 2130772057, 2130772058};

	public static final int[] CardAttrs = {2130772059, 2130772060};

	public static final int[] BadgeAttrs = {2130772061};

	public static final int[] TabAttrs = {2130772062};

	public static final int[] SliderAttrs = {2130772063};

	public static final int[] FrameAttrs = {16843165, 16843166, 16843168};

	public static final int[] RowAttrs = {2130772038, 2130772064, 2130772065};

	/**
	 * The array holds 14 consecutive values.
	 */
	public static final int[] MenuAttrs = {2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072,
		2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079};

	/**
	 * This array shares five of its six values with CellAttrs; its last value is not in CellAttrs.
	 */
	public static final int[] LayoutAttrs = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

	public static final int[] CellAttrs = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
		16843234, 16843235, 16843236, 16843237, 16843375, 2130772080, 2130772081, 2130772082, 2130772083};

	public static final int[] DividerAttrs = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 16843788};

	public static final int[] ToolbarAttrs = {2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090,
		2130772091};

	public static final int[] IconAttrs = {2130772092};

	public static final int[] HeaderAttrs = {2130772093};

	public static final int[] FooterAttrs = {16843039, 16843296, 16843364, 2130772094, 2130772095};

	public static final int[] OverlayAttrs = {2130772096};

	public static final int[] PopupAttrs = {16842927, 16843125, 16843126, 16843362, 16843436, 16843437, 2130772097, 2130772098,
		2130772099, 2130772100};

	public static final int[] DialogAttrs = {2130772101};

	/**
	 * The array holds 17 consecutive values, the longest array here.
	 */
	public static final int[] PanelAttrs = {2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108,
		2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117,
		2130772118};

	public static final int[] ScrollAttrs = {2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124};

	public static final int[] SearchAttrs = {16842970, 2130772125, 2130772126};

	public static final int[] ChipAttrs = {2130772127};

	public static final int[] AvatarAttrs = {2130772128, 2130772129, 2130772130, 2130772131};

	public static final int[] ShadowAttrs = {2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138};

	public static final int[] RatingAttrs = {2130772139, 2130772140, 2130772141, 2130772142};

	public static final int[] SpinnerAttrs = {2130772143, 2130772144};
}
