package org.gartanex.MathGame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Plays the particle show that ends a round. Each frame adds a few particles at the view's
 * clock, moves every particle from its start point by its speeds over the time since it was
 * added, with gravity bending its path down, drops those that have left the view and asks for
 * the next frame, which stops once the view is removed.
 */
public class ParticleView extends View {

	ParticleSet particleSet = new ParticleSet();
	private Paint paint = new Paint();
	private double time = 0;

	public ParticleView(Context context) {
		super(context);
		this.paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		particleSet.add(5, time);
		// Walks backwards so that remove(i) does not shift a particle that has not yet been
		// visited.
		for (int i = particleSet.particleSet.size() - 1; i >= 0; i--) {
			Particle particle = particleSet.particleSet.get(i);
			double span = time - particle.startTime;
			particle.x = (int) (particle.startX + particle.horizontal_v * span);
			// Gravity adds 4.9 per unit of span squared. With startY 100, vertical_v -10 and span
			// 2, y = 100 - 20 + 19.6 = 99.6, truncated to 99.
			particle.y = (int) (particle.startY + particle.vertical_v * span + 4.9 * span * span);
			if ((particle.x < 0) || (particle.x > getWidth()) || (particle.y > getHeight())) {
				particleSet.particleSet.remove(i);
			} else {
				paint.setColor(particle.color);
				canvas.drawCircle(particle.x, particle.y, particle.r, paint);
			}
		}
		// Time counts frames at 0.5 each, not clock time.
		time += 0.5;
		invalidate();
	}
}
