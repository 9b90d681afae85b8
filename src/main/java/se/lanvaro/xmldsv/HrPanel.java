/*
 * Draws a gray horizontal rule, twelve pixels high and as wide as the application window, through
 * its vertical middle.
 */
package se.lanvaro.xmldsv;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class HrPanel extends JPanel
{
	private static final int	HEIGHT	= 12;

	public HrPanel()
	{
		super(null);
		setSize(XmldsvApplication.WINDOW_WIDTH, HEIGHT);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.setColor(Color.GRAY);
		g.drawLine(0, HEIGHT / 2, getWidth(), HEIGHT / 2);
	}
}
