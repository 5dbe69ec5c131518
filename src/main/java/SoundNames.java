/**
 * The names of the sounds and music used in the game.
 */

public interface SoundNames {

	/**
	 * Every name in the other two arrays also appears here, at the start and in the same order;
	 * the last eight entries appear only in this array.
	 */
	String[] allSounds = {
			"bgm_1",
			"sound_on_off_effect",
			"bgm_2",
			"bgm_3",
			"bgm_4",
			"bgm_5",
			"boss_1",
			"boss_warning",
			"ending",
			"clear",
			"level_complete",
			"plane_pass_overhead",
			"select",
			"hi_score",
			"1up",
			"ball",
			"break",
			"collect",
			"item",
			"p_shot",
			"smartbomb",
			"yeah"
	};
	
	/**
	 * Holds the first fourteen entries of allSounds, in the same order.
	 */
	String[] musicAndEventSounds = {
			"bgm_1",
			"sound_on_off_effect",
			"bgm_2",
			"bgm_3",
			"bgm_4",
			"bgm_5",
			"boss_1",
			"boss_warning",
			"ending",
			"clear",
			"level_complete",
			"plane_pass_overhead",
			"select",
			"hi_score"
	};
	
	/**
	 * Holds the first two entries of allSounds, in the same order.
	 */
	String[] toggleSounds = {
			"bgm_1",
			"sound_on_off_effect"
	};
}
