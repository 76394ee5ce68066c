package nl.zenlevo.nfi.flits.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;

import java.io.IOException;
import java.util.Arrays;

public final class PlatformIndependentPrettyPrinter extends DefaultPrettyPrinter {
	private static final long serialVersionUID = -5512586643324525213L;

	public PlatformIndependentPrettyPrinter() {
		super();
		_objectIndenter = new PlatformIndependentSpacesIndenter();
	}
	
	/**
	 * Specialization of {@link DefaultPrettyPrinter.NopIndenter} that uses
	 * platform independent newlines ("LF" or "\n") intead of the
	 * system-specific one returned by
	 * {@link System#getProperty("line.separator")}.
	 */
	private static final class PlatformIndependentSpacesIndenter extends DefaultPrettyPrinter.NopIndenter {
		private static final String LF = "\n";
		private static final int SPACE_COUNT = 64;
		private static final char[] SPACES = new char[SPACE_COUNT];
		
		static {
			Arrays.fill(SPACES, ' ');
		}
		

		@Override
		public boolean isInline() {
			return false;
		}

		@Override
		public void writeIndentation(JsonGenerator jg, int level) throws IOException {
			// Always writes "\n", so output is identical on every platform regardless of the line
			// separator setting.
			jg.writeRaw(LF);
			if (level > 0) { // 2 spaces per level
				// Doubles the level to get two spaces per level; level 3 becomes 6 spaces.
				level += level;
				// Writes the 64-space buffer in full chunks when deeper than 32 levels; 70 spaces
				// becomes 64 then 6.
				while (level > SPACE_COUNT) { // should never happen but...
					jg.writeRaw(SPACES, 0, SPACE_COUNT);
					level -= SPACES.length;
				}
				jg.writeRaw(SPACES, 0, level);
			}
		}
	}
}
