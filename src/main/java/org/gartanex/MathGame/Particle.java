package org.gartanex.MathGame;

/**
 * One particle of the show: its colour and radius, its speeds, the point it starts from, the
 * point it has reached and the time it was added.
 */
public class Particle {

	int color;
	int r;
	double horizontal_v;
	double vertical_v;
	int startX;
	int startY;
	int x;
	int y;
	double startTime;

	public Particle(int color, int r, double horizontal_v, double vertical_v,
			int x, int y, double startTime) {
		this.color = color;
		this.r = r;
		this.horizontal_v = horizontal_v;
		this.vertical_v = vertical_v;
		// startX and startY never change; x and y are recomputed from them every frame, so
		// rounding never builds up.
		this.startX = x;
		this.startY = y;
		this.x = x;
		this.y = y;
		this.startTime = startTime;
	}
}
