/*
 * Activity that asks which of two enabled SIM cards should call the number passed in the "number"
 * intent extra. onCreate fetches the enabled cards from the active CallManager and titles the
 * dialog with the contact's display name. It wires three buttons to listeners that read firstCard,
 * secondCard and number back from this activity. Choosing a card dials through
 * CallManager.callWithSim and then finishes; cancel only finishes.
 */
package com.jallaren.cc.dualsim;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.CallSmsStore;

import java.util.List;

public class CallChoiceDialog extends Activity {
    
    private TextView titleView;
    
    private Button firstCardButton;
    private Button secondCardButton;
    private Button cancelButton;
    
    private List simCards;
    
    SimCard firstCard;
    SimCard secondCard;
    
    String number;
    
    /**
     * Falls back to the raw number when CallSmsStore has no display name for it, so the title
     * still shows something readable.
     */
    private String resolveDisplayName(String num) {
        String displayName = CallSmsStore.getDisplayName(num);
        
        return !TextUtils.isEmpty(displayName) ? displayName : num;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        
        setContentView(R.layout.call_choice_dialog);
        
        simCards = CallManagerFactory.getCallManager().getEnabledSimCards();
        
        number = getIntent().getStringExtra("number");
        
        // Without a number, or with anything other than exactly two enabled cards, the layout is
        // shown but no text is set and no button gets a listener.
        if (number != null && simCards.size() == 2) {
            // The list order decides which card is "first"; the card listeners read these fields
            // when clicked.
            firstCard = (SimCard) simCards.get(0);
            secondCard = (SimCard) simCards.get(1);
            
            titleView = (TextView)findViewById(R.id.title);
            titleView.setText(getString(R.string.call_choice_dialog_title, resolveDisplayName(number)));
            
            firstCardButton = (Button)findViewById(R.id.first_card);
            firstCardButton.setText(getString(R.string.call_choice_dialog_call, firstCard.getName()));
            firstCardButton.setOnClickListener(new FirstCardClickListener(this));
            
            secondCardButton = (Button)findViewById(R.id.second_card);
            secondCardButton.setText(getString(R.string.call_choice_dialog_call, secondCard.getName()));
            secondCardButton.setOnClickListener(new SecondCardClickListener(this));
            
            cancelButton = (Button)findViewById(R.id.cancel);
            cancelButton.setText(getString(R.string.cancel));
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        
    }
    
}
