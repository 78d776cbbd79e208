/*
 * Groups the constant sets the ad code shares: playback and contents events, trigger kinds with
 * string codes, download results, engine files with their expected sizes, ad formats, sides, close
 * modes and button positions. Apart from TriggerType's code setter, the enums only hold constants
 * and lookups, and EngineFile's static helpers search its values by file name.
 */
package kr.co.ad;

public final class AdTypes {

	public static enum PlaybackState {
		STARTED,
		FINISHED,
		TERMINATED
	}

	public static enum ContentsEvent {
		CLICKED,
		CLOSED,
		CLEARED,
		FORCED_CLOSE,
	}

	/**
	 * Codes are not unique across this enum; for example LOADING_REQUEST, ERROR_DLL_1 and
	 * GYRO_START all carry "1", so a code alone does not identify a constant.
	 */
	public static enum TriggerType {
		LOADING_REQUEST("1"),
		LOADING_COMPLETE("2"),
		PLAY_REQUEST("3"),
		PLAY_COMPLETE("4"),
		REPLAY("5"),
		FORCE_CLOSE_NO_ENGINE("6"),
		FORCE_CLOSE_CONTENTS_ERROR("7"),
		CONTENTS_CLOSE("8"),
		FORCE_CLOSE_ENGINE_ERROR("9"),
		CONTENTS_EXPAND_START("10"),
		CONTENTS_EXPAND_COMPLETE("11"),
		CONTENTS_ACTION(""),
		CLOSE_BUTTON("0"),

		ERROR_DLL_1("1"),

		ERROR_DLL_2("2"),

		ERROR_DLL_3("3"),

		ERROR_DLL_4("4"),

		ERROR_DLL_9("9"),


		ERROR_UNSUPPORTED_OPENGL("20"),

		GYRO_START("1"),
		GYRO_STOP("2"),
		MIC_START("3"),
		MIC_STOP("4"),
		GYRO_ERROR("5"),
		MIC_ERROR("6"),

		VR_START("7"),
		VR_STOP("8"),
		VR_ERROR("9")

		;

		private int value;
        private String code;

		TriggerType(String code) {
            this.code = code;
        }

        public final int getValue() {
			return this.value;
		}

        public final String getCode() {
            return this.code;
        }

        /**
         * The code lives on the shared enum constant, so a new value set here is seen by every
         * user of that constant for the rest of the process.
         */
        public final void setCode(String code) {
            this.code = code;
        }
	}

	public static enum DownloadStatus {
		SUCCESS,
		ERROR,
		EXIST_FILE,		// 이미다운로드된파일
		DOWNLOADING,
	}

	public static enum EngineFile {
		SO_32("libtridadrra1127.so", 3105660L),
		SO_64("libtridadrra1127_64.so", 5776040L),
		LUA_COMMON("_TriDCommon.lua", 357013L),
		LUA_DYNAMIC("_TriDDynamicData.lua", 2201L),
		LUA_STARTUP("_TriDStartup.lua", 555L),
		LUA_JSON("json.lua", 18296L),
		;

		private final String fileName;
		private final long fileSize;

		EngineFile(String fileName, long fileSize) {
			this.fileName = fileName;
			this.fileSize = fileSize;
		}

		public final String getFileName() {
			return fileName;
		}

		public final long getFileSize() {
			return fileSize;
		}

		/**
		 * Returns the listed size for an exact, case-sensitive name match, or 0 when nothing
		 * matches. The loop keeps scanning after a hit, so with duplicate names the last match
		 * would win.
		 */
		public static long sizeOfFile(String fileName) {
			long fileSize = 0;

			for (EngineFile file : EngineFile.values()) {
				if (file.getFileName().equals(fileName)) {
					fileSize = file.getFileSize();
				}
			}

			return fileSize;
		}

		/**
		 * Stops at the first exact match; a name that is not listed, or a null name, matches
		 * nothing and gives false.
		 */
		public static boolean isKnownFile(String fileName) {
			boolean known = false;

			for (EngineFile file : EngineFile.values()) {
				if (file.getFileName().equals(fileName)) {
					known = true;
					break;
				}
			}

			return known;
		}
	}

	/**
	 * Several formats share the type FULL, so getType cannot tell INTERSTITIAL, INTRO,
	 * HOME_SECTION, LOADING and INTERSTITIAL_OLD apart.
	 */
	public static enum AdFormat {
		ICON("ICON"),
		BANNER("BANNER"),
		INTERSTITIAL("FULL"),
		INTRO("FULL"),
		HOME_SECTION("FULL"),
		VIRTUAL("VIRTUAL"),
		LOADING("FULL"),
		INTERSTITIAL_OLD("FULL");

		private String type;

        AdFormat(String type) {
            this.type = type;
        }

		public final String getType() {
			return type;
		}
	}

	public static enum Side {
		LEFT,
		RIGHT
	}

	public static enum CloseMode {
		ALL,
		CLOSE_ONLY,
		CLOSE_EXCEPT,
		DISABLE
	}

	public enum ButtonPosition {
    	/**
    	 * DEFAULT has the same code as BOTTOM_RIGHT, so turning "BR" back into a constant is
    	 * ambiguous.
    	 */
    	DEFAULT("BR"),
		TOP_LEFT("TL"),
		TOP_CENTER("TC"),
		TOP_RIGHT("TR"),
		MIDDLE_LEFT("ML"),
		MIDDLE_CENTER("MC"),
		MIDDLE_RIGHT("MR"),
		BOTTOM_LEFT("BL"),
		BOTTOM_CENTER("BC"),
		BOTTOM_RIGHT("BR");


		private String code;

		ButtonPosition(String code) {
			this.code = code;
		}

		public final String getCode() {
			return code;
		}
	}

}
