package br.jalvafen.tidia.ae.wac.gui;

import br.jalvafen.tidia.ae.p2p.ICommLayer;
import br.jalvafen.tidia.ae.p2p.P2PGroup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is the video groups panel integrated into the CWaCTool. Determines
 * group availability and joined status. The Groups panel does not actually run
 * or create groups, it simply provides the interface to allow the user to pick
 * from where the group is managed representing all available groups within the
 * seed network.
 */
public class GroupsPanel extends JPanel implements ActionListener {

	/**
	 * The scroll pane that allows further navigation within
	 * a given JList object. 
	 */
	private JScrollPane allListScroller;
	
	/**
	 * A list box for displaying list of all groups.
	 */
	private JList allList;
	
	/**
	 * The scroll pane that allows further navigation within
	 * a given JList object. 
	 */
	private JScrollPane myListScroller;
	
	/**
	 * A list box for displaying list of joined groups.
	 */
	private JList myList;
	
	/**
	 * ICommLayer instance to provide interface to p2p layer.
	 */
	private ICommLayer commLayer;
	
	/**
	 * Calls the super <code>JPanel</code> initializer using a <code>GridBagLayout</code>
	 * layout manager, and initializes class data with defaults.<br/> 
	 * @param commLayer
	 *           The commLayer that will provide the p2p group management functionality.
	 */
	public GroupsPanel(final ICommLayer commLayer){
		super(new GridBagLayout());
		this.commLayer = commLayer;
		
		//allList label
		JLabel allListLabel = new JLabel("All Groups");

		//scrolling panel
		allList = new JList(commLayer.getMyGroups());
		allList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		allListScroller = new JScrollPane(allList);
		allListScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		//myList label
		JLabel myListLabel = new JLabel("My Groups");

		//scrolling panel
		myList = new JList(commLayer.getMyP2PGroups());
		myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myList.addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				commLayer.setCurrentGroup((P2PGroup)myList.getSelectedValue());
			}
		});
		myListScroller = new JScrollPane(myList);
		myListScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		//buttons
		JButton buttonNewGroup = new JButton("New Group");
		buttonNewGroup.setActionCommand("new");
		buttonNewGroup.addActionListener(this);

		JButton buttonJoinGroup = new JButton("Join <<");
		buttonJoinGroup.setActionCommand("join");
		buttonJoinGroup.addActionListener(this);

		JButton buttonQuitGroup = new JButton(">> Quit");
		buttonQuitGroup.setActionCommand("quit");
		buttonQuitGroup.addActionListener(this);

		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = 0;
		c.gridy = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.BOTH;
		add(myListLabel, c);

		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1;
		c.gridheight = 3;
		add(myListScroller, c);

		c.gridx = 1;
		c.gridy = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 1;
		add(buttonNewGroup, c);

		c.gridy = 2;
		add(buttonJoinGroup, c);

		c.gridy = 3;
		add(buttonQuitGroup, c);
		
		c.weighty = 0;
		c.gridx = 2;
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		add(allListLabel, c);

		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1;
		c.gridheight = 3;
		add(allListScroller, c);
	}

	/**
	 * Defines behavior of the buttons 
	 * <code>buttonNewGroup</code>, <code>buttonJoinGroup</code>, and <code>buttonQuitGroup</code>
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().contains("join")) {
			if (allList.getSelectedValue() != null)
				commLayer.joinGroup(allList.getSelectedValue().toString());
			myList.setListData(commLayer.getMyP2PGroups());
			myList.repaint();
			this.updateUI();
		}
		else if (e.getActionCommand().contains("quit")) {
			if (myList.getSelectedValue() != null)
				commLayer.quitGroup(myList.getSelectedValue().toString());
			myList.setListData(commLayer.getMyP2PGroups());
			allList.repaint();
			this.updateUI();
		}
		else if (e.getActionCommand().contains("new")) {
			String name = JOptionPane.showInputDialog(this, "Enter new group name:", "New group", JOptionPane.QUESTION_MESSAGE);
			// Cancel creates no group
			if (name == null)
				return;
			String desc = JOptionPane.showInputDialog(this, "Enter a short description for "+name+" group:", "New group", JOptionPane.QUESTION_MESSAGE);
			commLayer.createGroup(name, desc);
			myList.setListData(commLayer.getMyP2PGroups());
			myList.repaint();
			allList.setListData(commLayer.getMyGroups());
			allList.repaint();
		}
	}

}
