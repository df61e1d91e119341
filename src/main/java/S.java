/**
 * Fixed 176 by 144 pixel screen size, used by Run to bound repaints.
 */
class S {

    public static final int screen_width = 176;
    public static final int screen_height = 144;

}
