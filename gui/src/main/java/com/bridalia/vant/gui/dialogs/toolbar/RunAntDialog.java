/*
 * Lets the user pick one target from a fixed array, with the option to adjust runtime properties
 * and extra classpath entries through child dialogs first. The constructor stores the targets,
 * then attaches a list model, a renderer and button handlers to components that initComponents
 * created. Each child dialog is seeded with the current list, and its result replaces that list
 * only if the child was not cancelled. okPressed records the selection, and getSelectedTarget
 * reports it afterwards.
 */
package com.bridalia.vant.gui.dialogs.toolbar;

import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.gui.IconManager;
import com.bridalia.vant.gui.dialogs.CancellableDialog;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class RunAntDialog extends CancellableDialog {

	private static final String TITLE = "Execute Script";

	/**
	 * Shown in array order; the list model reads this array directly on every call.
	 */
	private final VirtualTarget[] targets;

	/**
	 * Null until okPressed runs, and still null afterwards if no row was selected.
	 */
	@CheckForNull
	private VirtualTarget selectedTarget;

	/**
	 * Both lists may be null until a caller sets them or a child dialog is accepted; they are
	 * handed to the child dialogs as they stand.
	 */
	private List<String> runtimeProperties;
	private List<String> paths;

	public RunAntDialog(final Frame frame, final VirtualTarget[] targets) throws HeadlessException {
		super(frame, TITLE);
		this.targets = targets;
		// Must come after the targets assignment, and it needs targetList and both buttons to
		// exist, so initComponents has to have run before this point.
		setupComponents();
	}

	private JLabel jLabel1;
	private JLabel jLabel2;
	private JList targetList;
	private JScrollPane jScrollPane1;
	private JButton classpathButton;
	private JButton propertiesButton;

	@Override
	@SuppressWarnings("unchecked")
	protected void initComponents() {

		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		cancelButton = new JButton();
		okButton = new JButton();
		jScrollPane1 = new JScrollPane();
		targetList = new JList();
		propertiesButton = new JButton();
		classpathButton = new JButton();

		setResizable(false);

		jLabel1.setText("Note: This will run the script on the Real file system. Any changes made will be permanent.");

		jLabel2.setText("Select a target to execute:");

		cancelButton.setText("Cancel");

		okButton.setText("Execute");

		jScrollPane1.setViewportView(targetList);

		propertiesButton.setText("Runtime Properties");

		classpathButton.setText("Add to Classpath");

		final GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup()
				.addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING)
				.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 434, Short.MAX_VALUE).add(layout.createParallelGroup(GroupLayout.LEADING).add(
								layout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, jLabel2))
								.add(GroupLayout.TRAILING, layout.createSequentialGroup().add(okButton).addPreferredGap(LayoutStyle.RELATED).add(cancelButton).addPreferredGap(LayoutStyle.RELATED))).add(layout.createSequentialGroup()
						.add(classpathButton).addPreferredGap(LayoutStyle.RELATED).add(propertiesButton)))
				.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap().add(jLabel1).add(14, 14, 14).add(jLabel2).addPreferredGap(LayoutStyle.RELATED)
						.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 244, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.BASELINE).add(classpathButton).add(propertiesButton)).addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
						.add(layout.createParallelGroup(GroupLayout.BASELINE).add(okButton).add(cancelButton)).addContainerGap()));
		pack();
	}

	private void setupComponents() {
		// The model ignores listener registration, so the list never receives change events, and
		// later changes to the array's contents are not announced to it.
		targetList.setModel(new ListModel() {

			@Override
			public void addListDataListener(final ListDataListener l) {
				// unused
			}

			@Override
			public Object getElementAt(final int index) {
				// Out-of-range indexes return null instead of throwing: with three targets, index
				// 3 or -1 yields null.
				if (index >= 0 && index < targets.length) {
					return targets[index];
				}
				return null;
			}

			@Override
			public int getSize() {
				return targets.length;
			}

			@Override
			public void removeListDataListener(final ListDataListener l) {
				// unused
			}
		});

		targetList.setCellRenderer(new DefaultListCellRenderer() {

			@Override
			@SuppressWarnings("unchecked")
			public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
				// The default renderer supplies the text, which is the target's string form, and
				// the selection colours; only the icon is set here, the same for every row.
				final JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				label.setIcon(IconManager.getIcon(IconManager.TARGET));
				return label;
			}
		});

		propertiesButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				final RuntimePropertiesDialog dialog = new RuntimePropertiesDialog(RunAntDialog.this);
				dialog.setProperties(runtimeProperties);
				dialog.setVisible(true);
				// On cancel the previous properties are kept; the classpath handler below follows
				// the same rule for paths.
				if (!dialog.wasCancelled()) {
					runtimeProperties = dialog.getRuntimeProperties();
				}
			}
		});

		classpathButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				final RuntimeClasspathDialog dialog = new RuntimeClasspathDialog(RunAntDialog.this);
				dialog.setPaths(paths);
				dialog.setVisible(true);
				if (!dialog.wasCancelled()) {
					paths = dialog.getPaths();
				}
			}
		});
	}

	@Override
	protected String okPressed() {
		// getSelectedValue returns null when nothing is selected, and this method never rejects,
		// so the dialog is accepted even with no target chosen.
		selectedTarget = (VirtualTarget) targetList.getSelectedValue();
		return null;
	}

	@CheckForNull
	public VirtualTarget getSelectedTarget() {
		return selectedTarget;
	}

	public List<String> getRuntimeProperties() {
		return runtimeProperties;
	}

	public void setRuntimeProperties(final List<String> runtimeProperties) {
		this.runtimeProperties = runtimeProperties;
	}

	public List<String> getRuntimePaths() {
		return paths;
	}

	public void setPaths(final List<String> paths) {
		this.paths = paths;
	}
}
