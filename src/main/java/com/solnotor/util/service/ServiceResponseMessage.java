/*
 * A message that a service attaches to its response. It holds a severity, a code from a fixed
 * table of format patterns, arguments that fill the pattern, an optional nested response and a
 * subcode taken from the arguments at construction. Only ERROR severity counts as an error in
 * BasicServiceResponse's filters. A message that carries a nested response lets the recursive
 * error walks there descend into the called service's own messages. toString renders readable text
 * through java.util.Formatter, while getMessage gives a key built from the code name and the
 * subcode.
 */
package com.solnotor.util.service;

import java.io.Serializable;
import java.util.Formatter;

public
class ServiceResponseMessage implements Serializable, IServiceResponseMessage, INestedServiceResponse
{
    
    /**
     * Only ERROR makes isError true. DEBUG, INFO and CORRECTED messages go to getNonErrorMessages
     * instead.
     */
    public enum Severity
    {
        // Nominal or debug information; log file entries
        DEBUG,
        
        // Non-critical informational
        INFO,
        
        // User is warned that an error occurred [correctable] and the value
        // is corrected for the user. In some cases the arguments will contain
        // details of the old value and the new value.
        CORRECTED,
        
        // User is notified of an error that likely invalidates the computations in progress.
        ERROR
    }

    /**
     * Each constant holds a java.util.Formatter pattern whose specifiers are filled from the
     * message arguments in order. Callers must pass at least as many arguments as the pattern has
     * specifiers, of matching kinds; for example, %d needs an integral value.
     */
    public
    enum Code
    {
        ///// SIMULATOR ///////////////////////////////////////////////////////////////
        SIM_SIMULATION_FAIL(       "Scenario simulation failed: %s"),
        SIM_EXCEPTION(             "%s simulation exeption for template %s and advisor %s"),
        SIM_REMOTING_FAIL(         "Marshalling failure caught by client side wrapper"),

        
        /// NORMALIZER ///////////////////////////////////////////////////////////////
        NOR_RULES_COMPILE_FAIL(            "Error loading rules %s"),
        NOR_RULES_RUNTIME_FAIL(            "Error applying rules %s"),
        NOR_RULE_INFO(                     "[%s] found %s:%s %s"),
        NOR_RULE_VALUE_CHANGED(            "[%s] corrected %s:%s - %s = %s changed to %s %s"),
        NOR_RULE_VIOLATION(                "[%s] violated by %s:%s %s"),
        NOR_CASE_INVALID(                  "Case normalization failed"),
        NOR_OFF(                           "Case normalizer is not enabled or not configured"),

        /// REPORTING ///////////////////////////////////////////////////////////////
        REP_SIMULATION_FAIL(               "%s simulation failed"),
        REP_SIMULATION_MERGE_FAIL(        "Merging proposed and existing simulation results failed"),
        REP_SUPPORTING_INFO_FAIL(          "Failed to obtain advisor or client information"),
        REP_GENERATION_FAIL(               "Report generation failed"),
        REP_REMOTING_FAIL(                 "Marshalling failure caught by client side wrapper"),
        
        //// FUNDING POOL /////////////////////////////////////////////////////////////
        FP_GENERAL_FAIL(                   "Funding Pool failed: %s"),
        FP_NO_RESOURCE_EXCEPTION(          "No Resource Exception"),

        //// CASH FLOW MANAGER /////////////////////////////////////////////////////////
        CFM_GENERAL_FAIL(                  "Cash Flow Planner failed: %s"),
        CFM_INPUT_DATA_ERROR(              "Cash Flow Planner input data error: %s"),
        CFM_MANAGER_FAIL(                  "Cash Flow Planner CFM failed: %s"),
        /**
         * Because "SubCode:" appears in this pattern, the constructor takes the argument for the
         * %s after it, which is index 1, as the subcode.
         */
        CFM_OPTIMIZATION_FAIL(             "Cash Flow Planner optimization failed: %d, SubCode: %s"),
        CFM_INSUFFICIENT_RESOURCES(        "There is no enough resources to cover obligations"),
        CFM_MAXITERATIONS(                 "Cash Flow Planner was unable to reduce loan to zero in %d iterations"),

        //// STRATEGY ALLOCATOR ///////////////////////////////////////////////////////
        SA_GENERAL_FAIL(                   "Strategy Allocator failed: %s"),
        SA_INPUT_DATA_ERROR(               "Strategy Allocator input data error: %s"),
        SA_MANAGER_FAIL(                   "Strategy Allocator Manager failed: %s"),
        /**
         * Same subcode rule as CFM_OPTIMIZATION_FAIL: the second argument becomes the subcode.
         */
        SA_OPTIMIZATION_FAIL(              "Strategy Allocator optimization failed: %d, SubCode: %s"),

        //// PORTFOLIO OPTIMIZER //////////////////////////////////////////////////////
        PO_GENERAL_FAIL(                   "Portfolio Optimizer failed: %s"),
        PO_INPUT_DATA_ERROR(               "Portfolio Optimizer input data error: %s"),
        PO_MANAGER_FAIL(                   "Portfolio Optimizer Manager failed: %s"),
        /**
         * Same subcode rule as CFM_OPTIMIZATION_FAIL: the second argument becomes the subcode.
         */
        PO_OPTIMIZATION_FAIL(              "Portfolio Optimizer optimization failed: %d, SubCode: %s"),

        //// BALANCE SHEET CALCULATOR /////////////////////////////////////////////////
        BSC_GENERAL_FAIL(                  "Balance sheet calculation failed"),

        //// QUESTIONNAIRE ////////////////////////////////////////////////////////////
        QS_GET_CLIENT_QNNAIRE_FAIL(        "Get Client Questionnaire failed: %s"),
        QS_GET_RISK_QNNAIRE_FAIL(          "Get Risk Questionnaire failed: %s"),
        QS_SAVE_CLIENT_QNNAIRE_FAIL(       "Save Client Questionnaire failed: %s"),
        QS_XML_CASTOR_FAIL(                "Conversion between Questionnaire and XML failed: %s"),
        QS_ANALYZE_FAIL(                   "Questionnaire Analysis failed: %s"),
        QS_CALCULATE_RISK_SCORE_FAIL(      "Calculate Risk Score failed: %s"),

        //// PERSISTENCE MANAGER //////////////////////////////////////////////////////
        PER_OBJ_TO_XML_FAIL(               "Error converting client case data to XML: %s"),
        PER_SAVEORUPDATE_FAIL(             "Error while saving or updating client case data: %s"),
        PER_STALE_OBJECT_ERROR(            "A more recent version of this case has been saved"),
        PER_ACCESS_CONTROL_SAVE_ERROR(     "Error saving access control information: %s"),
        PER_ARCHIVE_FAIL(                  "Error archiving client case: %s"),

        //// REBALANCE ENGINE ////////////////////////////////////////////////////////////
        PREREQ_FAIL_MOS(                    "Margin Of Safety Error"),
        PREREQ_FAIL_CASHFLOW(               "Negative Cash Flow"),
        PREREQ_FAIL_NO_INVESTMENT_ACCOUNT(  "No Investment Account"),
        PREREQ_FAIL_NO_TRADABLE_ACCOUNT(    "No Account flagged to accept trade recommendations"),
        PREREQ_FAIL_NO_RISK_QUESTIONNAIRE(  "No Risk Questionnaire"),
        TRADELIST_SEND_FAIL(                "Unable to send Trade List"),
        TRADELIST_GENERATION_FAIL(          "Trade List generation failed"),
        
        OC_GENERAL_FAIL(                   "Options Calculator failed: %s"),
        
        /// /// GENERIC MESSAGES /////////////////////////////////////
        ANY_CODEC_FAIL(                    "ClientCaseCodec decoding failure"),
        ANY_MISSING_ASSET_PRICE(           "Asset price is missing: %s"),
        ANY_PRECONDITION_FAIL(             "Invalid arguments or state"),
        ANY_NESTED_RESULT(                 "Nested call results follow"),
        ANY_OUT_OF_MEMORY(                 "Out of memory on %s"),

        ANY_UNEXPECTED(                    "Unexpected: %s");
        
        
        private final String format;

        private Code(String format) {
            this.format = format;
        }
        
        public String getFormat() {
            return format;
        }

        /**
         * Resolves a constant by its exact name. An unknown or null name lands in the catch and
         * yields a placeholder; for example, "XYZ" gives "Unknown ServiceMessageCode (XYZ)".
         */
        public static String lookupFormat(String code) {
            try {
                return valueOf(code).getFormat();
            } catch (Exception e) {
                return "Unknown ServiceMessageCode (" + code + ")";
            }
        }
    }
    
    private static final long serialVersionUID = -2284434223608759156L;
    Severity          level;
    Code              code;
    /**
     * Null unless the code's pattern contains "SubCode:" and enough arguments were given. It is
     * set only in the constructor.
     */
    Object            subcode;
    /**
     * Stored as passed, not copied. toString formats them, and the constructor reads the subcode
     * from them.
     */
    Object[]          arguments;
    /**
     * The response of a nested call, returned by getNestedResult. It is null for plain messages.
     */
    ServiceResponse   details;
    
    /**
     * Shorthand for a message with no nested response. A call whose first extra argument is
     * statically typed as ServiceResponse binds to the next constructor instead, so that value
     * becomes details rather than a format argument.
     */
    public ServiceResponseMessage(Severity level, Code code, Object...arguments) {
        this(level, code, null, arguments);
    }
    
    /**
     * code must be non-null, because the subcode scan below calls getFormat on it.
     */
    public ServiceResponseMessage(Severity level, Code code, ServiceResponse details, Object...arguments) {
        this.level       = level;
        this.code        = code;
        this.arguments   = arguments;
        this.details     = details;
        
        // Arguments often contain no subcode, in which case subcode stays null.
        // Otherwise the subcode is the argument for the first format specifier
        // that follows "SubCode:" in the format.
        String f = getFormat();
        if (f != null && this.arguments != null) {
            int p = f.indexOf("SubCode:");
            if (p >= 0) {
                p += "SubCode:".length();
                // i counts '%' signs from the start of the pattern, so it equals the index of the
                // argument each specifier consumes. The first '%' at or after p gives the subcode
                // index. For "failed: %d, SubCode: %s", the %d lies before p and is passed over
                // with i=0, then the %s matches with i=1, so arguments (3, "INFEASIBLE") give the
                // subcode "INFEASIBLE".
                int i = 0, iSubCodeArg = -1, q = 0;
                
                while ((q >= 0) && (iSubCodeArg < 0))
                {
                    q = f.indexOf("%",q);
                    if (q >= p)
                        iSubCodeArg = i;
                    q += 1;
                    i += 1;
                }
                
                // Ignore the subcode if there are not enough arguments.
                if (iSubCodeArg >= 0 && iSubCodeArg < this.arguments.length)
                    subcode = this.arguments[iSubCodeArg];
            }
        }
    }
    
    public boolean isError()
    {
        // CORRECTED, although it reports a correctable user error, does not count as an error
        // here.
        return (level == Severity.ERROR);
    }
    
    public Code getCode()
    {
        return code;
    }
    
    public Object getSubCode()
    {
        return subcode;
    }
    
    public String getFormat()
    {
        return getCode().getFormat();
    }
    
    public Object[] getArguments()
    {
        return arguments;
    }

    /**
     * Lets BasicServiceResponse's recursive walks descend into details. Returns null when no
     * details were given.
     */
    public ServiceResponse getNestedResult() {
        return details;
    }
    
    public String toString()
    {
        // Renders the pattern with the stored arguments; for example, SIM_SIMULATION_FAIL with
        // "timeout" gives "Scenario simulation failed: timeout". This is the text printErrors
        // writes, and too few arguments make Formatter throw MissingFormatArgumentException.
        Formatter    f = new Formatter();
        f.format(getFormat(), getArguments());
        return f.toString();
    }

    /** returns the message code, followed by the subcode if present */
    public String getMessage() {
        // For example, CFM_OPTIMIZATION_FAIL with (3, "INFEASIBLE") gives
        // "CFM_OPTIMIZATION_FAIL.INFEASIBLE", and NOR_OFF with no subcode gives just "NOR_OFF".
        if(getSubCode() == null) {
            return code.name();
        }
        return code.name() + "." + getSubCode().toString();
    }
}
