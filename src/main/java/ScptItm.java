/**
 * Holds one scripted part: its message, the two leaf categories compared, the trial limit, the run
 * of right answers that ends it early, and the spread factor.
 */
class ScptItm
{
    String message; 
    int categoryA, categoryB; 
    int nTotalTrials, nCorrectTrialsRequired; 
    float SDfactor; 

    ScptItm(String lmessage, int lcategoryA, int lcategoryB, int lnTotalTrials, int lnCorrectTrialsRequired, float lSDfactor) 
    {
        message = lmessage; 
        categoryA = lcategoryA; 
        categoryB = lcategoryB; 
        nTotalTrials = lnTotalTrials; 
        nCorrectTrialsRequired = lnCorrectTrialsRequired; 
        SDfactor = lSDfactor; 
    }
}
