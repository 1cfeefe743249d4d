/*
 * Builds a fixed-size window that stacks a large title, two smaller lines and a column of credit
 * lines in a single GridBagLayout column. Every label is centered, and the spacing between rows
 * comes only from each row's Insets. The window is sized by pack, centered on screen, and disposes
 * itself when closed.
 */
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class AboutBox extends JFrame
{
	public AboutBox(String title)
	{
		super(title);

		JLabel jTitle 		= new JLabel("Mayjay",                                                     SwingConstants.CENTER);
		JLabel jVersion 	= new JLabel("Version 1.0.1",                            SwingConstants.CENTER);
		JLabel jDescription = new JLabel("A dictionary viewer",                                 SwingConstants.CENTER);

		// The title gets a 24-point copy of the label's default font. That same base font, scaled
		// to 10 points, is then reused for every smaller line, including each credit below.
		Font fontContent = jTitle.getFont();
		jTitle.			setFont(fontContent.deriveFont(24f));
		fontContent = fontContent.deriveFont(10.0f);
		jVersion.		setFont(fontContent);
		jDescription.	setFont(fontContent);

		String[] credits = {
			"Copyright \u00A9 2002-2003 Pat Placeholder",
			"http://mayjay.example/",
			"This software is released under the GNU Public License",
			"Dictionary data is Sam Sample's Japanese-Multilingual Dictionary: JMdict.",
			"Copyright \u00A9 Sam Sample and The Electronic Dictionary",
			"Research and Development Group at Monash University",
			"http://dictionary.example/j_jmdict.html"
		};

		// Rows are numbered by gridy: 0 is the title, 1 and 2 are the two small lines, and credits
		// start at 3, so credit i lands at row 3+i.
		getContentPane().setLayout(new GridBagLayout());

		// Only the title row has a vertical weight and fills BOTH, so any extra height goes to the
		// title rather than to the text rows.
		getContentPane().add(jTitle,  		new GridBagConstraints(
			0, 0, 1, 1,
			1.0,
			1.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.BOTH,
			new Insets(20, 20, 20, 20),
			0,
			0));

		getContentPane().add(jVersion,  	new GridBagConstraints(
			0, 1, 1, 1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(0, 20, 6, 20),
			0,
			0));

		getContentPane().add(jDescription,  new GridBagConstraints(
			0, 2, 1, 1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(0, 20, 20, 20),
			0,
			0));

		// Bottom padding for a credit is 3 by default, 9 after the third line (index 2) to
		// separate the two groups, and 20 after the last line. With seven credits, index 6 gets
		// 20. The last-line check runs second, so it wins if both cases apply.
		int kTopBottomPad = 3;
		int kMidBottomPad = 9;
		int kBotBottomPad = 20;
		for (int i = 0; i < credits.length; i++)
		{
			JLabel jCredit = new JLabel(credits[i], SwingConstants.CENTER);
			jCredit.setFont(fontContent);
			int yBottomPad = kTopBottomPad;
			if (2 == i)
			{
				yBottomPad = kMidBottomPad;
			}
			if (credits.length-1 == i)
			{
				yBottomPad = kBotBottomPad;
			}

			getContentPane().add(jCredit,  	new GridBagConstraints(
				0, 3+i, 1, 1,
				1.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(3, 20,   	yBottomPad, 20),
				0,
				0));
		}

		// pack must run after every row is added so the window takes their preferred sizes, and
		// centering then uses that final size.
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}
}
