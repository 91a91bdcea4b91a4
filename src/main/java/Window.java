/*
 * Builds a fixed-size Swing form that collects sex, height, creatinine with its unit, age and
 * cystatin C, and on Compute turns them into a glomerular filtration rate estimate. The
 * constructor lays out every control on one GridBagLayout panel and attaches an inner listener to
 * the button. The listener calls computeEstimation, which checks the fields in order and writes an
 * error message to the result field at the first bad one. The shared valid flag then tells the
 * listener whether to overwrite that field with the number.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Window extends JFrame {

    // Labels
    private JLabel labelSex,
                   labelHeight,
                   labelCm,
                   labelCreatinine,
                   labelAge,
                   labelCystatin,
                   labelYear,
                   labelCHUV,
                   labelDummy;

    // Text fields
    private JTextField TextFieldHeight,
                       TextFieldCreatinine,
                       TextFieldAge,
                       TextFieldCystatin,
                       TextFieldResult;

    // Combo boxes
    private JComboBox comboboxSex,
                      comboboxCreatinine;

    /**
     * Set to true at the start of each computeEstimation call and to false by any failed check;
     * the Compute listener reads it only after that call returns.
     */
    private boolean valid = Boolean.FALSE;

    private JButton buttonCompute;

    /**
     * Reference to the frame itself, used by the inner listener to repaint it.
     */
    private Window me = this;

    private JPanel panel;

    /**
     * Sets up a 650 by 300 frame that cannot be resized and exits the program on close. Controls
     * go on a grid with labels in column 0, inputs in column 1 and the creatinine unit in column
     * 2.
     */
    public Window(){
        this.setTitle("Quadratic Formula for Glomerular Filtration Rate in Children");
        this.setBounds(0,0,650,300);
        this.setResizable(Boolean.FALSE);
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);

        panel = new JPanel();

        //GridBagLayout layout
        GridBagLayout gridBag = new GridBagLayout();
        panel.setLayout(gridBag);

        // One constraints object is reused for every add; GridBagLayout copies the constraints
        // when a component is added, so each later change to gridx or gridy affects only the next
        // component.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(4,8,4,8);

        this.labelSex = new JLabel("Sex:");
        c.gridx = 0;
        c.gridy = 1;
        panel.add(labelSex, c);

        this.comboboxSex = new JComboBox();
        this.comboboxSex.addItem("Male");
        this.comboboxSex.addItem("Female");
        c.gridx = 1;
        c.gridy = 1;
        panel.add(comboboxSex,c);


        this.labelHeight = new JLabel("Height [cm]:");
        c.gridx = 0;
        c.gridy = 2;
        panel.add(labelHeight, c);
        this.TextFieldHeight = new JTextField(6);
        c.gridx = 1;
        c.gridy = 2;
        panel.add(TextFieldHeight,c);


        this.labelCreatinine = new JLabel("Creatinine:");
        c.gridx = 0;
        c.gridy = 3;
        panel.add(labelCreatinine, c);
        this.TextFieldCreatinine = new JTextField(6);
        c.gridx = 1;
        c.gridy = 3;
        panel.add(TextFieldCreatinine,c);
        this.comboboxCreatinine = new JComboBox();
        // Index 0 is a placeholder, so computeEstimation refuses to compute until a real unit is
        // chosen; indexes 1 and 2 pick the coefficient set.
        this.comboboxCreatinine.addItem("To select");
        this.comboboxCreatinine.addItem("mg/dl");
        this.comboboxCreatinine.addItem("µmol/l");
        c.gridx = 2;
        c.gridy = 3;
        panel.add(comboboxCreatinine,c);

        this.labelAge = new JLabel("Age [years]:");
        c.gridx = 0;
        c.gridy = 4;
        panel.add(labelAge,c);

        // Rows 5 to 7 hold no component, so GridBagLayout gives them no height and the cystatin
        // row sits directly under the age row.
        this.labelCystatin = new JLabel("Cystatin C [mg/l]:");
        c.gridx = 0;
        c.gridy = 8;
        panel.add(labelCystatin ,c);

        this.TextFieldAge = new JTextField(6);
        c.gridx = 1;
        c.gridy = 4;
        panel.add(TextFieldAge,c);

        this.TextFieldCystatin = new JTextField(6);
        c.gridx = 1;
        c.gridy = 8;
        panel.add(TextFieldCystatin,c);


        this.buttonCompute = new JButton("Compute");
        EcouteurButtonCompute ecouteCompute = new EcouteurButtonCompute();
        this.buttonCompute.addActionListener(ecouteCompute);
        c.gridx = 0;
        c.gridy = 9;
        panel.add(buttonCompute, c);
        // Shows either the estimate or the validation message from the last failed check.
        this.TextFieldResult = new JTextField(20);
        c.gridx = 1;
        c.gridy = 9;
        panel.add(TextFieldResult, c);
        this.labelDummy = new JLabel(" ");
        c.gridx = 1;c.gridy = 8;
        panel.add(labelDummy, c);

        this.labelCHUV = new JLabel("Unité Universitaire Romande de Néphrologie Pédiatrique-Site CHUV");
        c.gridx = 0;
        c.gridy = 10;
        // Spans columns 0 to 2 so the wide footer label is not squeezed into the first column.
        c.gridwidth = 3;
        panel.add(labelCHUV, c);

        this.getContentPane().add(panel);


        }

        public class EcouteurButtonCompute implements ActionListener{

            @Override
            public void actionPerformed(ActionEvent arg0) {

               // Must run before valid is read, since this call resets and sets the flag.
               Double estimation = computeEstimation();

                    // On failure the error text written by computeEstimation stays in place
                    // instead of being replaced by the returned 0.
                    if (valid) {
                        TextFieldResult.setText(estimation.toString());
                    }
                me.repaint();
            }
        }

        /**
         * Reads height, creatinine, age and cystatin C, then the creatinine unit, stopping at the
         * first invalid input with an error message and a return value of 0. Otherwise it returns
         * the estimate for the chosen unit.
         */
        public double computeEstimation(){


            this.valid = true;
            double estimationGFR = 0.;
            double sex_coef = 0.;

                // Index 1 is Female; any other selection, including Male, uses the larger
                // constant.
                if(this.comboboxSex.getSelectedIndex() == 1){
                    sex_coef = 18.25;
                }
                else{
                    sex_coef = 21.88;
                }

                    String textFieldH ;
                    Double dTextFieldH = 0.;

                textFieldH = TextFieldHeight.getText();

                    try {

                        dTextFieldH = new Double(textFieldH);
                        // A negative value is turned into the same exception as unparsable text,
                        // so one catch handles both; zero height is accepted.
                        if (textFieldH.isEmpty() || dTextFieldH < 0) {
                            throw new NumberFormatException();
                        }

                    } catch (NumberFormatException nf) {
                        this.TextFieldResult.setText("Please enter a valid height.");
                        valid = false;
                        return estimationGFR;
                    }


                String textFieldCrea;
                Double dTextFieldCrea = 0.;
                textFieldCrea = TextFieldCreatinine.getText();

                try {
                    dTextFieldCrea = new Double(textFieldCrea);
                    // creatinine is a divisor below, so zero is rejected too
                    if (textFieldCrea.isEmpty() || dTextFieldCrea <= 0) {
                        throw new NumberFormatException();
                    }

                } catch (NumberFormatException nf) {
                    this.TextFieldResult.setText("Please enter a valid creatinine value.");
                    valid = false;
                    return estimationGFR;
                }


                String textFieldA;
                Double dTextFieldA = 0.;
                textFieldA = TextFieldAge.getText();

                try {
                    dTextFieldA = new Double(textFieldA);
                    // Zero is allowed here, unlike for creatinine.
                    if (textFieldA.isEmpty() || dTextFieldA < 0) {
                        throw new NumberFormatException();
                    }

                } catch (NumberFormatException nf) {
                    this.TextFieldResult.setText("Please enter a valid age.");
                    valid = false;
                    return estimationGFR;
                }



                String textFieldC ;
                Double dTextFieldC = 0.;
                textFieldC = TextFieldCystatin.getText();

                try {
                    dTextFieldC = new Double(textFieldC);
                    if (textFieldC.isEmpty() || dTextFieldC < 0) {
                        throw new NumberFormatException();
                    }

                } catch (NumberFormatException nf) {
                    this.TextFieldResult.setText("Please enter a valid Cystatin value.");
                    valid = false;
                    return estimationGFR;
                }


                // Creatinine UNIT
              int creatUnit = this.comboboxCreatinine.getSelectedIndex();

                if(creatUnit == 0){
                    TextFieldResult.setText("Please select unit for creatinine.");
                    valid = false;
                    return estimationGFR;
                }

                else if (creatUnit == 1) { // mg/dl
                    // Take height 120 cm and creatinine 0.6 mg/dl, giving a ratio of 200. The
                    // ratio term is 0.42*200 = 84, and 0.0004*200*200 = 16 is subtracted. Cystatin
                    // 1.0 subtracts 14.52, age 8 adds 0.69*8 = 5.52, and a male adds 21.88, for a
                    // total of 80.88.
                    estimationGFR = 0.42 * (dTextFieldH/dTextFieldCrea) - 0.0004*(dTextFieldH/dTextFieldCrea)*(dTextFieldH/dTextFieldCrea)    - 14.52 * dTextFieldC + 0.69 * dTextFieldA + sex_coef;
                }
                else {
                     // Same shape as the mg/dl case but with a different pair of coefficients on
                     // the height/creatinine ratio; the cystatin, age and sex terms are unchanged.
                     estimationGFR = 37.16 * (dTextFieldH/dTextFieldCrea) - 3.13*(dTextFieldH/dTextFieldCrea)*(dTextFieldH/dTextFieldCrea)    - 14.52 * dTextFieldC + 0.69 * dTextFieldA + sex_coef;
                }
            return estimationGFR;
        }



    }
