/*
 * Stand-in for the svg-android library's parser. The library builds its own picture objects, but
 * this program reads the dots of a drawing sheet, so this replacement returns the program's own
 * types: one DataPath for each <path d="..."> of the file. Each DataPoint carries the type letter
 * that DataPath.makeCleanPath reads: 'm' move, 'l' line (also for H and V), 'c' for each of a
 * cubic's three points and 'z' close (at the current point). Absolute and relative commands are
 * read; coordinates stay in the file's own space.
 */
package com.larvalabs.svgandroid;

import com.renlato.graphics.DataPath;
import com.renlato.graphics.DataPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SVGParser {
	private static final Pattern PATH_DATA = Pattern.compile("<path\\b[^>]*?\\sd\\s*=\\s*\"([^\"]*)\"");
	private static final Pattern TOKEN = Pattern
			.compile("[MmLlHhVvCcZz]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

	public static ArrayList<DataPath> getSVGFromInputStream(InputStream svgStream) {
		ArrayList<DataPath> paths = new ArrayList<DataPath>();
		Matcher path = PATH_DATA.matcher(readAll(svgStream));
		while (path.find()) {
			DataPath dataPath = new DataPath();
			dataPath.name = "Path_" + paths.size();
			parsePathData(path.group(1), dataPath);
			paths.add(dataPath);
		}
		return paths;
	}

	static void parsePathData(String d, DataPath dataPath) {
		ArrayList<String> tokens = new ArrayList<String>();
		Matcher token = TOKEN.matcher(d);
		while (token.find()) {
			tokens.add(token.group());
		}
		char command = 'M';
		float x = 0, y = 0, startX = 0, startY = 0;
		int i = 0;
		while (i < tokens.size()) {
			String t = tokens.get(i);
			if (Character.isLetter(t.charAt(0))) {
				command = t.charAt(0);
				i++;
				if (command == 'z' || command == 'Z') {
					dataPath.addPoint(new DataPoint(x, y, 'z'));
					x = startX;
					y = startY;
				}
				continue;
			}
			boolean relative = Character.isLowerCase(command);
			float originX = relative ? x : 0;
			float originY = relative ? y : 0;
			switch (Character.toLowerCase(command)) {
			case 'm':
				x = originX + number(tokens, i);
				y = originY + number(tokens, i + 1);
				i += 2;
				dataPath.addPoint(new DataPoint(x, y, 'm'));
				startX = x;
				startY = y;
				// further pairs after a move are lines
				command = relative ? 'l' : 'L';
				break;
			case 'l':
				x = originX + number(tokens, i);
				y = originY + number(tokens, i + 1);
				i += 2;
				dataPath.addPoint(new DataPoint(x, y, 'l'));
				break;
			case 'h':
				x = originX + number(tokens, i);
				i++;
				dataPath.addPoint(new DataPoint(x, y, 'l'));
				break;
			case 'v':
				y = originY + number(tokens, i);
				i++;
				dataPath.addPoint(new DataPoint(x, y, 'l'));
				break;
			case 'c':
				// both control points and the end point are relative to the segment's start
				for (int k = 0; k < 3; k++) {
					x = originX + number(tokens, i);
					y = originY + number(tokens, i + 1);
					i += 2;
					dataPath.addPoint(new DataPoint(x, y, 'c'));
				}
				break;
			default:
				i++;
				break;
			}
		}
	}

	private static float number(ArrayList<String> tokens, int idx) {
		return Float.parseFloat(tokens.get(idx));
	}

	private static String readAll(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException("cannot read the SVG stream", e);
		}
	}
}
