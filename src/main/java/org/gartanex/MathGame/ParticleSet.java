/*
 * Builds a list of Particle objects with random starting velocity and height, and a colour that
 * cycles through four values by creation index.
 */
package org.gartanex.MathGame;

import android.graphics.Color;

import java.util.ArrayList;

public class ParticleSet {

	ArrayList<Particle> particleSet = new ArrayList<Particle>();

	/**
	 * Each particle starts at x 160, with y from 90 to 100 after truncation, radius 1, horizontal
	 * speed in [-30, -20) and vertical speed in (-10, 10]; tempTime is passed through unchanged.
	 */
	public void add(int num, double tempTime) {
		for (int i = 0; i < num; i++) {
			int tempColor = getColor(i);
			int tempR = 1;
			//初始速度	
			double tempv_x = -30 + 10 * Math.random();
			double tempv_y = 10 - 20 * Math.random();
			int tempX = 160;
			int tempY = (int)(100 - 10 * Math.random());
			Particle particle = new Particle(tempColor, tempR, tempv_x,
					tempv_y, tempX, tempY, tempTime);
			particleSet.add(particle);
		}
	}


	public ParticleSet()
	{}
	/**
	 * Keys 0 to 3 map to red, green, yellow and gray, then repeat; a negative key gives a negative
	 * remainder and falls back to red.
	 */
	public int getColor(int key) {
		int color = Color.RED;
		switch (key % 4) {
		case 0:
			color = Color.RED;
			break;
		case 1:
			color = Color.GREEN;
			break;
		case 2:
			color = Color.YELLOW;
			break;
		case 3:
			color = Color.GRAY;
			break;
		}
		return color;

	}
}
