/*
 * Parses script text, or a single expression, into a tree of typed nodes, taking tokens from a
 * TokenManager that reads a CharStream. The public grammar methods descend by precedence from
 * statements to literals. Each one opens its node on contextStack, parses the parts and then
 * closes the node, or clears it on failure. They choose between alternatives by the next token
 * kind, cached in nextTokenKind, or by bounded scans. The private scan methods follow the same
 * grammar with their own cursor over the shared token chain, so lookahead never consumes input,
 * and each scan is recorded in memoTable. When consumeToken meets an unexpected kind,
 * buildParseException combines savedPositions, the expectedBits tables and replayed scans into the
 * expected token sequences, and parse resets all of this state before each text.
 */
package org.norbevik.ast;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import org.norbevik.SourceInfo;
import org.norbevik.core.Scope;
import org.norbevik.errors.ParsingException;
import org.norbevik.errors.TokenizerException;

/**
 * LL parser with memoized lookahead scans. The scan methods return true when the
 * input does not match.
 */
public final class ExprParser extends ParserBase implements ParserListener, ParserVisitor {

    /** Thrown to stop a lookahead scan once its token limit is reached. */
    private static final class LookaheadSuccess extends Error {
    }

    /** Memoized lookahead scan, replayed when an error message is built. */
    static final class MemoEntry {
        /**
         * Position, counted in consumed tokens, of the furthest token the recorded scan read;
         * recoverLookahead replays the entry only while this is beyond currentPosition.
         */
        int position;
        /**
         * Token the scan started from, which is lastToken at the time of the scan; the sweep in
         * consumeToken sets it to null once the parse has moved past position.
         */
        TokenNode node;
        /**
         * Token budget the scan was given; replay copies it back into scanBudget so the scan stops
         * at the same point as before.
         */
        int count;
        /**
         * Further entry in the same slot; pushMemo appends one only when every entry already in
         * the chain still lies ahead of currentPosition.
         */
        MemoEntry next;
    }

    /**
     * Bit j of entry i marks token kind j as expected at choice point i; expectedBits1 covers
     * kinds 32 to 63 and expectedBits2 kinds from 64. Each table has one entry per savedPositions
     * slot, and buildParseException indexes all four arrays with the same i.
     */
    private static int[] expectedBits0;
    private static int[] expectedBits1;
    private static int[] expectedBits2;

    static {
        // Filled by the static initializer, so the tables exist before any parser instance can
        // build an error.
        initExpectedBits0();
        initExpectedBits1();
        initExpectedBits2();
    }

    /**
     * Character source for tokenManager; reInit reinitializes this same object and hands it to
     * tokenManager.reInit, so both keep working on one stream.
     */
    CharStream charStream;

    /** Token following the current one, as fetched by the last peek. */
    public TokenNode lookahead;

    /**
     * Produces tokens on demand; in this class consumeToken, matchTokenKind, peekTokenKind and
     * nodeAt call getNextToken, and each links the new token into the chain after lastToken.
     */
    public TokenManager tokenManager;

    /**
     * Scan cursor. It moves along the token chain during lookahead and is rewound by the scan
     * methods when an alternative fails, while lastToken stays where the real parse left it.
     */
    private TokenNode currentNode;

    /**
     * Furthest token the current scan has stepped onto. scanBudget drops only when the cursor
     * moves beyond it, so re-reading tokens after a rewind is free.
     */
    private TokenNode markNode;

    /**
     * Number of new tokens a scan may still read; when it reaches 0 on a matching token,
     * matchTokenKind ends the scan with lookaheadSuccess.
     */
    private int scanBudget;

    /**
     * Last consumed token and head of the chain of tokens fetched but not yet consumed; its next
     * links are the buffer shared by parsing, peeking and scanning. A fresh placeholder TokenNode
     * stands before the first real token.
     */
    public TokenNode lastToken;

    /**
     * Length of the token sequence being collected in choiceBuffer while scans are replayed for an
     * error message.
     */
    private int choiceCount;

    /**
     * Scratch array holding the sequence recordChoice or buildParseException is about to add to
     * choiceSequences.
     */
    private int[] currentChoice;

    /**
     * Node stack of the tree under construction. Every node builder opens its node here and then
     * closes it, or clears it when parsing inside it fails.
     */
    protected ParseContext contextStack = new ParseContext();

    /**
     * Kind of the token after lastToken, or -1 when it must be peeked again.
     */
    private int nextTokenKind;
    /**
     * Count of successfully consumed tokens; savedPositions and memo entry positions are compared
     * with it to find what was tried at the failing token.
     */
    private int currentPosition;

    /**
     * Count of enclosing while and for-each bodies; breakStatement and continueStatement report an
     * error when it is 0.
     */
    private int nestingDepth = 0;

    /**
     * For each choice point, the currentPosition at which its default branch last ran. -1 means
     * never, and -1 never equals a position because currentPosition starts at 0. The size 53
     * matches the expectedBits tables.
     */
    private final int[] savedPositions = new int[53];

    /**
     * One chain of memo entries for each of 29 lookahead slots, indexed by the number each
     * lookahead method passes to pushMemo and by the switch in recoverLookahead.
     */
    private final MemoEntry[] memoTable = new MemoEntry[29];

    /**
     * Set only while recoverLookahead runs; it makes matchTokenKind record each kind it tests,
     * with its offset, through recordChoice.
     */
    private boolean inLookaheadRecovery = false;

    /**
     * Successful consumes since the last sweep of memoTable; after 100 the sweep clears token
     * references left behind the parse.
     */
    private int memoCounter = 0;

    /**
     * Created once per parser and thrown again for each scan that runs out of budget, so stopping
     * a scan early allocates nothing.
     */
    private final LookaheadSuccess lookaheadSuccess = new LookaheadSuccess();

    /**
     * Expected-token sequences for the error being built; buildParseException clears it and then
     * refills it for each error.
     */
    private List<int[]> choiceSequences = new ArrayList<>();

    /**
     * Kind that the last failing consumeToken wanted, or -1; buildParseException reads it once and
     * resets it to -1.
     */
    private int lastErrorToken = -1;

    /**
     * Sequence under collection during replay. It holds 100 kinds, which is why recordChoice drops
     * offsets of 100 or more.
     */
    private int[] choiceBuffer = new int[100];

    /**
     * Builds the reader and lexer chain and the empty parse state; reInit repeats the same resets,
     * which is how parse reuses one instance for many texts.
     */
    public ExprParser(Reader reader) {
        this.charStream = new CharStream(reader, 1, 1);
        this.tokenManager = new TokenManager(charStream);
        // An empty placeholder is the start of the chain, so the first real token becomes its next
        // and nodeAt(1) reaches it.
        this.lastToken = new TokenNode();
        this.nextTokenKind = -1;
        this.currentPosition = 0;
        for (int i = 0; i < 53; i++) {
            savedPositions[i] = -1;
        }
        // Every slot gets an entry up front, so pushMemo and recoverLookahead can dereference
        // memoTable[i] without a null check. A fresh entry has position 0, which is never beyond
        // currentPosition, so it is never replayed.
        for (int i = 0; i < memoTable.length; i++) {
            memoTable[i] = new MemoEntry();
        }
    }

    /**
     * Reports whether a member suffix follows, reading at most count tokens. The result inverts
     * the scan because scans return true on mismatch. A LookaheadSuccess means the budget ran out
     * while every token read had matched, which also counts as a match. The finally block records
     * the attempt in slot 28 whether the scan matched, failed or stopped early.
     */
    private boolean lookaheadValueSuffix(int count) {
        scanBudget = count;
        // Scans start from the last consumed token and never move lastToken, so the real parse
        // resumes exactly where it stood.
        markNode = currentNode = lastToken;
        try {
            return !scanValueSuffix();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(28, count);
        }
    }

    /**
     * Advances lastToken by one token, reusing a token a scan or peek already fetched, and returns
     * it when its kind equals kind; otherwise it throws the exception from buildParseException.
     * Grammar methods pass -1 at a failed choice point. lastErrorToken then stays -1, so
     * buildParseException adds no single wanted kind and relies on savedPositions and the replayed
     * scans.
     */
    private TokenNode consumeToken(int kind) throws ParseException2 {
        TokenNode oldNode = lastToken;
        if (lastToken.next != null) {
            lastToken = lastToken.next;
        } else {
            lastToken = lastToken.next = tokenManager.getNextToken();
        }
        // The cached kind belonged to the token just consumed, so it is dropped before any exit;
        // the next kind switch peeks again.
        nextTokenKind = -1;
        if (lastToken.kind != kind) {
            // On mismatch lastToken is put back, so the error is reported after the last token that
            // did match and nothing is consumed.
            lastToken = oldNode;
            lastErrorToken = kind;
            throw buildParseException();
        }
        // Only successful consumes advance the position, so savedPositions and memo positions are
        // measured in tokens actually accepted.
        currentPosition += 1;
        memoCounter += 1;
        // Every 101 consumes, memo entries whose scans ended before the current position lose
        // their token reference, so the consumed part of the chain is no longer held through
        // memoTable. Such entries are not beyond currentPosition, so recoverLookahead would skip
        // them anyway.
        if (memoCounter > 100) {
            memoCounter = 0;
            for (int i = 0; i < memoTable.length; i++) {
                MemoEntry entry = memoTable[i];
                while (entry != null) {
                    if (entry.position < currentPosition) {
                        entry.node = null;
                    }
                    entry = entry.next;
                }
            }
        }
        return lastToken;
    }

    /**
     * Steps the scan cursor one token and tests its kind, returning true on mismatch like the scan
     * methods. The budget is charged only when the cursor reaches new ground at markNode. Example
     * with budget 2 after x on x 62 y, where y has kind 75: reading 62 leaves 1. The first
     * alternative tried on y wants 63, moves markNode to y and leaves 0, but mismatches. After the
     * rewind, an alternative wanting 75 reaches y again without a charge, matches, and throws
     * lookaheadSuccess.
     */
    private boolean matchTokenKind(int kind) {
        if (currentNode == markNode) {
            scanBudget--;
            if (currentNode.next == null) {
                // Fetched tokens are linked into the shared chain after lastToken, so consumeToken
                // and peekTokenKind later reuse them instead of reading again.
                currentNode = markNode = currentNode.next = tokenManager.getNextToken();
            } else {
                currentNode = markNode = currentNode.next;
            }
        } else {
            currentNode = currentNode.next;
        }
        // During error replay, each token the scan touches is recorded with its offset from
        // lastToken. These offsets build the token sequences offered in the error message.
        if (inLookaheadRecovery) {
            TokenNode node = lastToken;
            int index = 0;
            // Offset 1 is the first unconsumed token. If currentNode is not on the chain from
            // lastToken, the walk ends at null and nothing is recorded.
            while (node != null && node != currentNode) {
                index++;
                node = node.next;
            }
            if (node != null) {
                recordChoice(kind, index);
            }
        }
        // Mismatch is tested before the budget, so a token that uses up the budget but has the
        // wrong kind fails the scan instead of ending it with success.
        if (currentNode.kind != kind) {
            return true;
        } else if (scanBudget == 0 && currentNode == markNode) {
            throw lookaheadSuccess;
        } else {
            return false;
        }
    }

    /**
     * During replay, collects the kinds seen at consecutive offsets into one sequence. An offset
     * one past the current end extends the sequence. Any other offset closes the pending sequence
     * into currentChoice, compares it with choiceSequences and restarts the buffer at that offset
     * with the new kind. Example: offsets 1, 2, 1 with kinds A, B, C give [A], then [A, B], then
     * close [A, B] and hold [C]. recordChoice(0, 0) closes the pending sequence without starting
     * another.
     */
    private void recordChoice(int kind, int index) {
        // choiceBuffer holds 100 kinds, so tokens that far ahead are dropped instead of indexing
        // past the array.
        if (index >= 100) {
            return;
        }
        if (index == choiceCount + 1) {
            choiceBuffer[choiceCount++] = kind;
        } else if (choiceCount != 0) {
            currentChoice = new int[choiceCount];
            for (int i = 0; i < choiceCount; i++) {
                currentChoice[i] = choiceBuffer[i];
            }
            for (int[] sequence : choiceSequences) {
                if (sequence.length != currentChoice.length) continue;
                boolean same = true;
                for (int i = 0; i < currentChoice.length; i++) {
                    if (sequence[i] != currentChoice[i]) {
                        same = false;
                        break;
                    }
                }
                if (same) {
                    choiceSequences.add(currentChoice);
                    break;
                }
            }
            // Offset 0 only closes the pending sequence; any other offset starts a new buffer
            // whose earlier slots keep the kinds recorded at lower offsets.
            if (index != 0) {
                choiceCount = index;
                choiceBuffer[index - 1] = kind;
            }
        }
    }

    private boolean scanIfBlock() {
        return scanBlock();
    }

    /**
     * One repetition of an argument list, kind 34 and then an expression; scanArgumentList repeats
     * it, and the set, array and constructor lists use the same shape.
     */
    private boolean scanArgumentTail() {
        return matchTokenKind(34) || scanExpression();
    }

    private boolean scanIdentifierLoopVariable() {
        return scanIdentifier();
    }

    /**
     * Ordered choice, the pattern of every scan alternative: try the kind 14 declaration form, and
     * only when it mismatches rewind to saved and try a bare identifier. The first alternative
     * that matches wins, and later ones are not tried.
     */
    private boolean scanLoopVariable() {
        TokenNode saved = currentNode;
        if (scanVarLoopVariable()) {
            currentNode = saved;
            if (scanIdentifierLoopVariable()) {
                return true;
            }
        }
        return false;
    }

    private boolean scanVarLoopVariable() {
        return matchTokenKind(14) || scanVarName();
    }

    /**
     * Follows constructorCall: kinds 13 and 26, an optional argument list, then 27. A failed list
     * rewinds to saved, so 27 is tested where the list would have begun and an empty list is
     * accepted.
     */
    private boolean scanConstructor() {
        if (!matchTokenKind(13) && !matchTokenKind(26)) {
            TokenNode saved = currentNode;
            if (scanConstructorArguments()) {
                currentNode = saved;
            }
            return matchTokenKind(27);
        }
        return true;
    }

    private boolean scanArrayClosingMarker() {
        return matchTokenKind(34) || scanArrayMarker();
    }

    private boolean scanPlainCall() {
        return scanIdentifier() || scanArguments();
    }

    /**
     * Namespaced form first, then plain; the namespaced form is the longer head, and trying it
     * first keeps a 75 33 75 run from being cut short as a plain call.
     */
    private boolean scanFunctionCall() {
        TokenNode saved = currentNode;
        if (scanNamespacedCall()) {
            currentNode = saved;
            if (scanPlainCall()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Identifier, kind 33, identifier and arguments. lookaheadNamespacedCall runs it with budget
     * 2, so only the first identifier and the kind 33 token are read before success.
     */
    private boolean scanNamespacedCall() {
        return scanIdentifier() || matchTokenKind(33) || scanIdentifier() || scanArguments();
    }

    /**
     * The header is an && chain of negated parts, so the first part that mismatches short-circuits
     * to return true. Once the header matches, the body is tried as a block and then as any
     * statement. forEachStatement gives kind 28 to block() the same way.
     */
    private boolean scanForEach() {
        if (!matchTokenKind(11) && !matchTokenKind(26) && !scanLoopVariable() && !matchTokenKind(33)
                && !scanExpression() && !matchTokenKind(27)) {
            TokenNode saved = currentNode;
            if (scanForEachBlock()) {
                currentNode = saved;
                if (scanForEachStatement()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The first expression is required. The do-while saves the cursor before each tail attempt, so
     * a failed tail leaves the cursor just after the last complete tail. The loop cannot fail the
     * list: zero tails still match.
     */
    private boolean scanArgumentList() {
        if (scanExpression()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanArgumentTail());
        currentNode = saved;
        return false;
    }

    private boolean scanBreak() {
        return matchTokenKind(23);
    }

    private boolean scanAlternateFunctionStart() {
        return matchTokenKind(78) || matchTokenKind(26);
    }

    private boolean scanIdentifierFunctionStart() {
        return matchTokenKind(75) || matchTokenKind(26);
    }

    private boolean scanSetElementTail() {
        return matchTokenKind(34) || scanExpression();
    }

    private boolean scanContinue() {
        return matchTokenKind(24);
    }

    /**
     * Three call heads in order: namespaced 75 33 75 26, plain 75 26, and 78 26. Each ends at kind
     * 26, so primaryExpression can tell a call from a bare identifier without scanning the
     * arguments.
     */
    private boolean scanFunctionStart() {
        TokenNode saved = currentNode;
        if (scanNamespacedFunctionStart()) {
            currentNode = saved;
            if (scanIdentifierFunctionStart()) {
                currentNode = saved;
                if (scanAlternateFunctionStart()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean scanNamespacedFunctionStart() {
        return matchTokenKind(75) || matchTokenKind(33) || matchTokenKind(75) || matchTokenKind(26);
    }

    /**
     * Kind 26, an optional argument list, kind 27; the same form arguments() builds into an
     * ArgumentsNode.
     */
    private boolean scanArguments() {
        if (!matchTokenKind(26)) {
            TokenNode saved = currentNode;
            if (scanArgumentList()) {
                currentNode = saved;
            }
            return matchTokenKind(27);
        }
        return true;
    }

    /**
     * Kind 20 must be followed by an expression, as returnStatement consumes both.
     */
    private boolean scanReturn() {
        return matchTokenKind(20) || scanExpression();
    }

    private boolean scanFollowingExpression() {
        return scanExpression();
    }

    /**
     * Header 12 26 expression 27, then a block or, failing that, any statement, matching
     * whileStatement.
     */
    private boolean scanWhile() {
        if (!matchTokenKind(12) && !matchTokenKind(26) && !scanExpression() && !matchTokenKind(27)) {
            TokenNode saved = currentNode;
            if (scanWhileBlock()) {
                currentNode = saved;
                if (scanWhileStatement()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private boolean scanSetElements() {
        if (scanExpression()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanSetElementTail());
        currentNode = saved;
        return false;
    }

    /**
     * After the body, the else part is optional: a failed scanElse rewinds to beforeElse and the
     * if still matches.
     */
    private boolean scanIf() {
        if (!matchTokenKind(9) && !matchTokenKind(26) && !scanExpression() && !matchTokenKind(27)) {
            TokenNode saved = currentNode;
            if (scanIfBlock()) {
                currentNode = saved;
                if (scanIfStatement()) {
                    return true;
                }
            }
            TokenNode beforeElse = currentNode;
            if (scanElse()) {
                currentNode = beforeElse;
            }
            return false;
        }
        return true;
    }

    private boolean scanBlockStatement() {
        return scanStatement();
    }

    private boolean scanSingleParamLambda() {
        return scanParameter() || matchTokenKind(22) || scanBlock();
    }

    private boolean scanArrowLambda() {
        return scanParameters() || matchTokenKind(22) || scanBlock();
    }

    private boolean scanPragmaKey() {
        if (matchTokenKind(75)) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanPragmaKeyTail());
        currentNode = saved;
        return false;
    }

    private boolean scanConstructorArgumentTail() {
        return matchTokenKind(34) || scanExpression();
    }

    private boolean scanFunctionLambda() {
        return matchTokenKind(21) || scanParameters() || scanBlock();
    }

    /**
     * The three lambda forms in the order lambda() lists them: 21 with parameters and a block,
     * parameters then 22 and a block, one parameter then 22 and a block.
     */
    private boolean scanLambda() {
        TokenNode saved = currentNode;
        if (scanFunctionLambda()) {
            currentNode = saved;
            if (scanArrowLambda()) {
                currentNode = saved;
                if (scanSingleParamLambda()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean scanIfStatement() {
        return scanStatement();
    }

    /**
     * Kind 61 followed by an expression, the optional initializer of a var statement.
     */
    private boolean scanVarInitializer() {
        return matchTokenKind(61) || scanExpression();
    }

    private boolean scanParameterList() {
        if (scanParameter()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanParameterTail());
        currentNode = saved;
        return false;
    }

    private boolean scanArrowParameterStart() {
        return scanParameter() || matchTokenKind(22);
    }

    private boolean scanPragma() {
        return matchTokenKind(25) || scanPragmaKey() || scanPragmaValue();
    }

    private boolean scanArrowParametersStart() {
        return scanParameters() || matchTokenKind(22);
    }

    private boolean scanSemicolon() {
        return matchTokenKind(32);
    }

    private boolean scanFunctionKeywordStart() {
        return matchTokenKind(21) || scanParameters();
    }

    /**
     * Only the heads of the lambda forms, without their blocks: 21 with parameters, parameters
     * then 22, or a parameter then 22. lookaheadLambda runs it with an unlimited budget, so a
     * parenthesized list is scanned to its end and the kind after it decides between a lambda and
     * a parenthesized expression.
     */
    private boolean scanLambdaStart() {
        TokenNode saved = currentNode;
        if (scanFunctionKeywordStart()) {
            currentNode = saved;
            if (scanArrowParametersStart()) {
                currentNode = saved;
                if (scanArrowParameterStart()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean scanConstructorArguments() {
        if (scanExpression()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanConstructorArgumentTail());
        currentNode = saved;
        return false;
    }

    private boolean scanVarName() {
        return matchTokenKind(75);
    }

    /**
     * Kind 26, an optional comma list of names, kind 27; a failed list rewinds so 27 is tested
     * right after 26.
     */
    private boolean scanParameters() {
        if (!matchTokenKind(26)) {
            TokenNode saved = currentNode;
            if (scanParameterList()) {
                currentNode = saved;
            }
            return matchTokenKind(27);
        }
        return true;
    }

    private boolean scanParameter() {
        return matchTokenKind(75);
    }

    /**
     * Kind 14 and a name are required; a failed initializer rewinds and the declaration still
     * matches.
     */
    private boolean scanVar() {
        if (!matchTokenKind(14) && !scanVarName()) {
            TokenNode saved = currentNode;
            if (scanVarInitializer()) {
                currentNode = saved;
            }
            return false;
        }
        return true;
    }

    /**
     * Picks the entry to overwrite in slot index: the first whose position is not beyond
     * currentPosition, since such an entry would no longer be replayed. If every entry in the
     * chain still lies ahead, a new one is appended at the end.
     */
    private void pushMemo(int index, int count) {
        MemoEntry entry = memoTable[index];
        while (entry.position > currentPosition) {
            if (entry.next == null) {
                entry = entry.next = new MemoEntry();
                break;
            }
            entry = entry.next;
        }
        // This is the position of the furthest token the scan read, since count - scanBudget is the
        // number of newly read tokens. Example: currentPosition 10, count 2, both tokens read
        // leaves scanBudget 0, giving 12. With count Integer.MAX_VALUE the int sum wraps and the
        // subtraction wraps back, so the result is still currentPosition plus the tokens read.
        entry.position = currentPosition + count - scanBudget;
        // Every scan starts at lastToken, so replay must restart from the same token.
        entry.node = lastToken;
        entry.count = count;
    }

    /**
     * Same scheme as lookaheadValueSuffix, slot 0: matches kind 28, an expression and kind 32.
     * statement() calls it with an unlimited budget so the whole expression is scanned.
     */
    private boolean lookaheadBlockExpression(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanBlockExpressionStart();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(0, count);
        }
    }

    private boolean scanArrayMarker() {
        return matchTokenKind(36);
    }

    private boolean scanLiteral82() {
        return matchTokenKind(82);
    }

    private boolean scanStringLiteral() {
        return matchTokenKind(81);
    }

    private boolean scanFloatLiteral() {
        return matchTokenKind(80);
    }

    private boolean scanIntegerLiteral() {
        return matchTokenKind(79);
    }

    private boolean scanFalse() {
        return matchTokenKind(19);
    }

    private boolean scanTrue() {
        return matchTokenKind(18);
    }

    private boolean scanBooleanLiteral() {
        TokenNode saved = currentNode;
        if (scanTrue()) {
            currentNode = saved;
            if (scanFalse()) {
                return true;
            }
        }
        return false;
    }

    private boolean scanNull() {
        return matchTokenKind(17);
    }

    private boolean scanNaN() {
        return matchTokenKind(73);
    }

    private boolean scanNaNChoice() {
        return scanNaN();
    }

    private boolean scanNullChoice() {
        return scanNull();
    }

    private boolean scanStringChoice() {
        return scanStringLiteral();
    }

    private boolean scanLiteral82Choice() {
        return scanLiteral82();
    }

    private boolean scanBooleanChoice() {
        return scanBooleanLiteral();
    }

    private boolean scanFloatChoice() {
        return scanFloatLiteral();
    }

    private boolean scanIntegerChoice() {
        return scanIntegerLiteral();
    }

    /**
     * Alternatives in the order integer, float, boolean, 82, string, null, NaN. Each is one token
     * of its own kind, so the order decides only which kinds the replay records before the match.
     */
    private boolean scanLiteral() {
        TokenNode saved = currentNode;
        if (scanIntegerChoice()) {
            currentNode = saved;
            if (scanFloatChoice()) {
                currentNode = saved;
                if (scanBooleanChoice()) {
                    currentNode = saved;
                    if (scanLiteral82Choice()) {
                        currentNode = saved;
                        if (scanStringChoice()) {
                            currentNode = saved;
                            if (scanNullChoice()) {
                                currentNode = saved;
                                if (scanNaNChoice()) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean scanAlternateIdentifier() {
        return matchTokenKind(78);
    }

    private boolean scanIdentifierName() {
        return matchTokenKind(75);
    }

    /**
     * Kind 75 or kind 78, the same pair identifier() accepts.
     */
    private boolean scanIdentifier() {
        TokenNode saved = currentNode;
        if (scanIdentifierName()) {
            currentNode = saved;
            if (scanAlternateIdentifier()) {
                return true;
            }
        }
        return false;
    }

    private boolean scanValueExpressionChoice() {
        return scanValueExpression();
    }

    private boolean scanKeyword16Prefix() {
        return matchTokenKind(16) || scanUnaryExpression();
    }

    private boolean scanKeyword15Prefix() {
        return matchTokenKind(15) || scanUnaryExpression();
    }

    private boolean scanPrefix67() {
        return matchTokenKind(67) || scanUnaryExpression();
    }

    private boolean scanPrefix71() {
        return matchTokenKind(71) || scanUnaryExpression();
    }

    /**
     * One repetition of a map body: kind 34 and another full entry.
     */
    private boolean scanMapEntryTail() {
        return matchTokenKind(34) || scanMapEntry();
    }

    /**
     * Follows expressionStatement: one expression, further expressions with no separator, then an
     * optional kind 32. Both trailing parts rewind on failure, so the scan fails only when the
     * first expression does.
     */
    private boolean scanExpressionStatement() {
        if (scanExpression()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanFollowingExpression());
        currentNode = saved;
        TokenNode beforeSemicolon = currentNode;
        if (scanSemicolon()) {
            currentNode = beforeSemicolon;
        }
        return false;
    }

    /**
     * Kind 28, optional elements, kind 29; with no elements this accepts 28 followed directly by
     * 29, the empty set form.
     */
    private boolean scanSetLiteral() {
        if (!matchTokenKind(28)) {
            TokenNode saved = currentNode;
            if (scanSetElements()) {
                currentNode = saved;
            }
            return matchTokenKind(29);
        }
        return true;
    }

    private boolean scanArrayElementTail() {
        return matchTokenKind(34) || scanExpression();
    }

    /**
     * Kind 28, zero or more statements, kind 29. The statement loop rewinds to the start of the
     * first statement that fails, and 29 is tested there.
     */
    private boolean scanBlock() {
        if (!matchTokenKind(28)) {
            TokenNode saved;
            do {
                saved = currentNode;
            } while (!scanBlockStatement());
            currentNode = saved;
            return matchTokenKind(29);
        }
        return true;
    }

    /**
     * Key expression, kind 33, value expression; mapEntry consumes the same three parts.
     */
    private boolean scanMapEntry() {
        return scanExpression() || matchTokenKind(33) || scanExpression();
    }

    /**
     * Kind 28, one statement and kind 32: the shape lookaheadBlockStatement checks before
     * statement() treats kind 28 as a block.
     */
    private boolean scanBlockStatementStart() {
        return matchTokenKind(28) || scanStatement() || matchTokenKind(32);
    }

    private boolean scanPragmaChoice() {
        return scanPragma();
    }

    /**
     * Kind 28, one expression and kind 32: the shape lookaheadBlockExpression checks, which is
     * tried before the statement form.
     */
    private boolean scanBlockExpressionStart() {
        return matchTokenKind(28) || scanExpression() || matchTokenKind(32);
    }

    private boolean scanVarChoice() {
        return scanVar();
    }

    /**
     * The first entry is required; further entries come through scanMapEntryTail, and a failed
     * tail rewinds to just after the last whole entry.
     */
    private boolean scanMapEntries() {
        if (scanMapEntry()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanMapEntryTail());
        currentNode = saved;
        return false;
    }

    private boolean scanBreakChoice() {
        return scanBreak();
    }

    private boolean scanContinueChoice() {
        return scanContinue();
    }

    private boolean scanReturnChoice() {
        return scanReturn();
    }

    private boolean scanExpressionStatementChoice() {
        return scanExpressionStatement();
    }

    private boolean scanWhileChoice() {
        return scanWhile();
    }

    private boolean scanForEachChoice() {
        return scanForEach();
    }

    /**
     * After kind 28, either entries or the kind 33 marker of an empty map, then 29: the same two
     * forms mapLiteral parses.
     */
    private boolean scanMapLiteral() {
        if (!matchTokenKind(28)) {
            TokenNode saved = currentNode;
            if (scanMapEntries()) {
                currentNode = saved;
                if (matchTokenKind(33)) {
                    return true;
                }
            }
            return matchTokenKind(29);
        }
        return true;
    }

    private boolean scanIfChoice() {
        return scanIf();
    }

    private boolean scanBlockAlternative() {
        return scanBlock();
    }

    private boolean scanArrayElementList() {
        if (scanExpression()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanArrayElementTail());
        currentNode = saved;
        return false;
    }

    private boolean scanBlockChoice() {
        return scanBlock();
    }

    /**
     * Both parts are optional and each rewinds on failure, so this scan never fails; in
     * scanArrayLiteral the second alternative therefore always matches and only the closing 31 can
     * reject.
     */
    private boolean scanArrayElements() {
        TokenNode saved = currentNode;
        if (scanArrayElementList()) {
            currentNode = saved;
        }
        TokenNode beforeMarker = currentNode;
        if (scanArrayClosingMarker()) {
            currentNode = beforeMarker;
        }
        return false;
    }

    private boolean scanArrayMarkerOnly() {
        return scanArrayMarker();
    }

    private boolean scanStatement() {
        TokenNode saved = currentNode;
        if (matchTokenKind(32)) {
            currentNode = saved;
            if (scanBlockChoice()) {
                currentNode = saved;
                if (scanBlockAlternative()) {
                    currentNode = saved;
                    if (scanIfChoice()) {
                        currentNode = saved;
                        if (scanForEachChoice()) {
                            currentNode = saved;
                            if (scanWhileChoice()) {
                                currentNode = saved;
                                if (scanExpressionStatementChoice()) {
                                    currentNode = saved;
                                    if (scanReturnChoice()) {
                                        currentNode = saved;
                                        if (scanContinueChoice()) {
                                            currentNode = saved;
                                            if (scanBreakChoice()) {
                                                currentNode = saved;
                                                if (scanVarChoice()) {
                                                    currentNode = saved;
                                                    if (scanPragmaChoice()) {
                                                        return true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Kind 30, then either the lone kind 36 marker or the element form, then kind 31; arrayLiteral
     * accepts the same forms.
     */
    private boolean scanArrayLiteral() {
        if (!matchTokenKind(30)) {
            TokenNode saved = currentNode;
            if (scanArrayMarkerOnly()) {
                currentNode = saved;
                if (scanArrayElements()) {
                    return true;
                }
            }
            return matchTokenKind(31);
        }
        return true;
    }

    /**
     * Same scheme as lookaheadValueSuffix, slot 1: matches kind 28, one statement and kind 32.
     * statement() tries it after lookaheadBlockExpression fails.
     */
    private boolean lookaheadBlockStatement(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanBlockStatementStart();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(1, count);
        }
    }

    private boolean scanEquality72Tail() {
        return matchTokenKind(72) || scanRelationalExpression();
    }

    private boolean scanNotEqualTail() {
        return matchTokenKind(42) || scanRelationalExpression();
    }

    private boolean scanEqualTail() {
        return matchTokenKind(41) || scanRelationalExpression();
    }

    /**
     * One operator of kind 41, 42 or 72 with its relational operand; scanEqualityExpression takes
     * at most one, as equalityExpression does not loop.
     */
    private boolean scanEqualityTail() {
        TokenNode saved = currentNode;
        if (scanEqualTail()) {
            currentNode = saved;
            if (scanNotEqualTail()) {
                currentNode = saved;
                if (scanEquality72Tail()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean scanParenthesizedArguments() {
        return scanArguments();
    }

    private boolean scanCallArgumentsStart() {
        return matchTokenKind(26);
    }

    /**
     * Relational operand and at most one equality tail; a failed tail rewinds to saved and the
     * operand alone matches.
     */
    private boolean scanEqualityExpression() {
        if (scanRelationalExpression()) {
            return true;
        }
        TokenNode saved = currentNode;
        if (scanEqualityTail()) {
            currentNode = saved;
        }
        return false;
    }

    private boolean scanBitAndTail() {
        return matchTokenKind(68) || scanEqualityExpression();
    }

    /**
     * Left operand, then any number of kind 68 tails. The xor, bitwise or, and, and or levels
     * above repeat this shape with kinds 70, 69, 39 and 40.
     */
    private boolean scanBitAndExpression() {
        if (scanEqualityExpression()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanBitAndTail());
        currentNode = saved;
        return false;
    }

    private boolean scanCallArguments() {
        return scanArguments();
    }

    private boolean scanMethodCallLookahead() {
        return scanMethodCall();
    }

    private boolean scanBitXorTail() {
        return matchTokenKind(70) || scanBitAndExpression();
    }

    private boolean scanBitXorExpression() {
        if (scanBitAndExpression()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanBitXorTail());
        currentNode = saved;
        return false;
    }

    /**
     * A primary followed by any number of suffixes, as valueExpression loops over
     * memberExpression.
     */
    private boolean scanValueExpression() {
        if (scanPrimaryExpression()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanValueSuffix());
        currentNode = saved;
        return false;
    }

    private boolean scanBitOrTail() {
        return matchTokenKind(69) || scanBitXorExpression();
    }

    /**
     * Only 35 and 15, the two tokens lookaheadKeyword15Call reads before methodCall commits to the
     * fixed four-token form.
     */
    private boolean scanKeyword15CallStart() {
        return matchTokenKind(35) || matchTokenKind(15);
    }

    private boolean scanBitOrExpression() {
        if (scanBitXorExpression()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanBitOrTail());
        currentNode = saved;
        return false;
    }

    private boolean scanMethodCallChoice() {
        return scanMethodCall();
    }

    private boolean scanSuffixAlternatives() {
        TokenNode saved = currentNode;
        if (scanMethodCallChoice()) {
            currentNode = saved;
            if (scanAccessChoice()) {
                return true;
            }
        }
        return false;
    }

    private boolean scanKeyword16CallStart() {
        return matchTokenKind(35) || matchTokenKind(16);
    }

    private boolean scanAndTail() {
        return matchTokenKind(39) || scanBitOrExpression();
    }

    private boolean scanFunctionStartLookahead() {
        return scanFunctionStart();
    }

    private boolean scanAndExpression() {
        if (scanBitOrExpression()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanAndTail());
        currentNode = saved;
        return false;
    }

    /**
     * An access in bracket or dot form followed by one or more argument lists: the first list is
     * required and the loop takes any more. Follows the CallNode branch of methodCall.
     */
    private boolean scanMemberCall() {
        if (!scanAccess() && !scanCallArguments()) {
            TokenNode saved;
            do {
                saved = currentNode;
            } while (!scanCallArguments());
            currentNode = saved;
            return false;
        }
        return true;
    }

    private boolean scanConstructorStart() {
        return matchTokenKind(13);
    }

    /**
     * The exact four tokens 35 15 26 27 that methodCall consumes for a Keyword15CallNode.
     */
    private boolean scanKeyword15Call() {
        return matchTokenKind(35) || matchTokenKind(15) || matchTokenKind(26) || matchTokenKind(27);
    }

    /**
     * Prefix alternatives 63, 71, 67, 15 and 16, each followed recursively by another unary
     * expression, then a plain value expression. Each prefix alternative starts with a different
     * single kind, so the order does not change which input is accepted.
     */
    private boolean scanUnaryExpression() {
        TokenNode saved = currentNode;
        if (scanNegation()) {
            currentNode = saved;
            if (scanPrefix71()) {
                currentNode = saved;
                if (scanPrefix67()) {
                    currentNode = saved;
                    if (scanKeyword15Prefix()) {
                        currentNode = saved;
                        if (scanKeyword16Prefix()) {
                            currentNode = saved;
                            if (scanValueExpressionChoice()) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Kind 63 followed by another unary expression; the recursion accepts any number of stacked
     * prefixes.
     */
    private boolean scanNegation() {
        return matchTokenKind(63) || scanUnaryExpression();
    }

    private boolean scanMultiplicative66() {
        return matchTokenKind(66) || scanUnaryExpression();
    }

    private boolean scanMultiplicative65() {
        return matchTokenKind(65) || scanUnaryExpression();
    }

    private boolean scanMultiplicative64() {
        return matchTokenKind(64) || scanUnaryExpression();
    }

    private boolean scanMultiplicativeTail() {
        TokenNode saved = currentNode;
        if (scanMultiplicative64()) {
            currentNode = saved;
            if (scanMultiplicative65()) {
                currentNode = saved;
                if (scanMultiplicative66()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unary operand, then any number of 64, 65 or 66 operators each with another unary operand.
     */
    private boolean scanMultiplicativeExpression() {
        if (scanUnaryExpression()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanMultiplicativeTail());
        currentNode = saved;
        return false;
    }

    private boolean scanMinusTail() {
        return matchTokenKind(63) || scanMultiplicativeExpression();
    }

    private boolean scanPlusTail() {
        return matchTokenKind(62) || scanMultiplicativeExpression();
    }

    /**
     * Kind 62 or 63 followed by a multiplicative operand; lookaheadAdditive runs this with budget
     * 2, so only the operator and the operand's first token are read.
     */
    private boolean scanAdditiveTail() {
        TokenNode saved = currentNode;
        if (scanPlusTail()) {
            currentNode = saved;
            if (scanMinusTail()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Multiplicative operand, then any number of additive tails; a failed tail rewinds to just
     * after the last whole one.
     */
    private boolean scanAdditiveExpression() {
        if (scanMultiplicativeExpression()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanAdditiveTail());
        currentNode = saved;
        return false;
    }

    private boolean scanRelational48() {
        return matchTokenKind(48) || scanAdditiveExpression();
    }

    private boolean scanRelational46() {
        return matchTokenKind(46) || scanAdditiveExpression();
    }

    private boolean scanRelational47() {
        return matchTokenKind(47) || scanAdditiveExpression();
    }

    private boolean scanRelational45() {
        return matchTokenKind(45) || scanAdditiveExpression();
    }

    private boolean scanRelational44() {
        return matchTokenKind(44) || scanAdditiveExpression();
    }

    private boolean scanRelational43() {
        return matchTokenKind(43) || scanAdditiveExpression();
    }

    private boolean scanRelational50() {
        return matchTokenKind(50) || scanAdditiveExpression();
    }

    private boolean scanAccessChoice() {
        return scanAccess();
    }

    private boolean scanRelational52() {
        return matchTokenKind(52) || scanAdditiveExpression();
    }

    private boolean scanRelational49() {
        return matchTokenKind(49) || scanAdditiveExpression();
    }

    private boolean scanRelational51() {
        return matchTokenKind(51) || scanAdditiveExpression();
    }

    /**
     * Ten single-token operators 43 to 52, each followed by an additive operand. They are tried in
     * a fixed order, but only one can match a given token.
     */
    private boolean scanRelationalTail() {
        TokenNode saved = currentNode;
        if (scanRelational51()) {
            currentNode = saved;
            if (scanRelational49()) {
                currentNode = saved;
                if (scanRelational52()) {
                    currentNode = saved;
                    if (scanRelational50()) {
                        currentNode = saved;
                        if (scanRelational43()) {
                            currentNode = saved;
                            if (scanRelational44()) {
                                currentNode = saved;
                                if (scanRelational45()) {
                                    currentNode = saved;
                                    if (scanRelational47()) {
                                        currentNode = saved;
                                        if (scanRelational46()) {
                                            currentNode = saved;
                                            if (scanRelational48()) {
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean scanArgumentsStart() {
        return matchTokenKind(26);
    }

    /**
     * Additive operand and at most one relational tail, as relationalExpression uses a switch
     * rather than a loop.
     */
    private boolean scanRelationalExpression() {
        if (scanAdditiveExpression()) {
            return true;
        }
        TokenNode saved = currentNode;
        if (scanRelationalTail()) {
            currentNode = saved;
        }
        return false;
    }

    private boolean scanValueSuffix() {
        return scanSuffixAlternatives();
    }

    /**
     * Slot 2: a one-token check for kind 32. expressionStatement calls it with 2; the scan reads
     * only one token, so the budget never reaches 0 and the kind test alone decides.
     */
    private boolean lookaheadSemicolon(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanSemicolon();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(2, count);
        }
    }

    private boolean scanParenthesizedChoice() {
        return scanParenthesized();
    }

    private boolean scanAssignTail() {
        return matchTokenKind(61) || scanExpression();
    }

    private boolean scanCompoundAssign54() {
        return matchTokenKind(54) || scanExpression();
    }

    /**
     * Eleven alternatives in the order lambda, parenthesized, map twice, set twice, array,
     * constructor, call, identifier, literal, the same order primaryExpression checks. Unlike
     * primaryExpression, which checks short heads and then parses, this scan must match a whole
     * primary.
     */
    private boolean scanPrimaryExpression() {
        TokenNode saved = currentNode;
        if (scanLambdaChoice()) {
            currentNode = saved;
            if (scanParenthesizedChoice()) {
                currentNode = saved;
                if (scanMapLiteralChoice()) {
                    currentNode = saved;
                    if (scanMapLiteralAlternative()) {
                        currentNode = saved;
                        if (scanSetLiteralChoice()) {
                            currentNode = saved;
                            if (scanSetLiteralAlternative()) {
                                currentNode = saved;
                                if (scanArrayLiteralChoice()) {
                                    currentNode = saved;
                                    if (scanConstructorChoice()) {
                                        currentNode = saved;
                                        if (scanFunctionCallChoice()) {
                                            currentNode = saved;
                                            if (scanIdentifierChoice()) {
                                                currentNode = saved;
                                                if (scanLiteralChoice()) {
                                                    return true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean scanLambdaChoice() {
        return scanLambda();
    }

    private boolean scanCompoundAssign60() {
        return matchTokenKind(60) || scanExpression();
    }

    private boolean scanDotStart() {
        return matchTokenKind(35);
    }

    private boolean scanCompoundAssign59() {
        return matchTokenKind(59) || scanExpression();
    }

    private boolean scanForEachBlock() {
        return scanBlock();
    }

    private boolean scanArrayAccessStart() {
        return matchTokenKind(30);
    }

    private boolean scanCompoundAssign58() {
        return matchTokenKind(58) || scanExpression();
    }

    /**
     * Kind 26, an expression, kind 27, then any number of argument lists: the shape
     * parenthesizedExpression builds into one CallNode.
     */
    private boolean scanParenthesized() {
        if (!matchTokenKind(26) && !scanExpression() && !matchTokenKind(27)) {
            TokenNode saved;
            do {
                saved = currentNode;
            } while (!scanParenthesizedArguments());
            currentNode = saved;
            return false;
        }
        return true;
    }

    private boolean scanCompoundAssign57() {
        return matchTokenKind(57) || scanExpression();
    }

    private boolean scanCompoundAssign56() {
        return matchTokenKind(56) || scanExpression();
    }

    private boolean scanCompoundAssign55() {
        return matchTokenKind(55) || scanExpression();
    }

    private boolean scanElseBlock() {
        return scanBlock();
    }

    private boolean scanIdentifierAccessChoice() {
        return scanIdentifierAccess();
    }

    private boolean scanCompoundAssign53() {
        return matchTokenKind(53) || scanExpression();
    }

    /**
     * Nine operators 53 to 61, each with a full expression on the right. The right side recurses
     * into scanExpression, as in the right-associative assignmentExpression.
     */
    private boolean scanAssignmentTail() {
        TokenNode saved = currentNode;
        if (scanCompoundAssign53()) {
            currentNode = saved;
            if (scanCompoundAssign55()) {
                currentNode = saved;
                if (scanCompoundAssign56()) {
                    currentNode = saved;
                    if (scanCompoundAssign57()) {
                        currentNode = saved;
                        if (scanCompoundAssign58()) {
                            currentNode = saved;
                            if (scanCompoundAssign59()) {
                                currentNode = saved;
                                if (scanCompoundAssign60()) {
                                    currentNode = saved;
                                    if (scanCompoundAssign54()) {
                                        currentNode = saved;
                                        if (scanAssignTail()) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Bracket accesses first, then the dot form; they begin with different kinds, 30 and 35.
     */
    private boolean scanAccess() {
        TokenNode saved = currentNode;
        if (scanArrayAccessChoice()) {
            currentNode = saved;
            if (scanIdentifierAccessChoice()) {
                return true;
            }
        }
        return false;
    }

    private boolean scanArrayAccessChoice() {
        return scanArrayAccesses();
    }

    /**
     * Conditional operand, then any number of assignment tails; a failed tail rewinds and the
     * operand alone matches.
     */
    private boolean scanAssignmentExpression() {
        if (scanConditional()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanAssignmentTail());
        currentNode = saved;
        return false;
    }

    private boolean scanExpression() {
        return scanAssignmentExpression();
    }

    private boolean scanWhileStatement() {
        return scanStatement();
    }

    private boolean scanArrayAccess() {
        return matchTokenKind(30) || scanExpression() || matchTokenKind(31);
    }

    /**
     * One or more bracketed accesses, each 30, an expression, 31; arrayAccess loops the same way
     * while kind 30 follows.
     */
    private boolean scanArrayAccesses() {
        if (scanArrayAccess()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanArrayAccess());
        currentNode = saved;
        return false;
    }

    private boolean scanOrTail() {
        return matchTokenKind(40) || scanAndExpression();
    }

    private boolean scanArrayLiteralStart() {
        return matchTokenKind(30);
    }

    private boolean scanKeyword16Call() {
        return matchTokenKind(35) || matchTokenKind(16) || matchTokenKind(26) || matchTokenKind(27);
    }

    /**
     * The two fixed keyword calls are tried before the general member call, the same order
     * methodCall uses.
     */
    private boolean scanMethodCall() {
        TokenNode saved = currentNode;
        if (scanKeyword16Call()) {
            currentNode = saved;
            if (scanKeyword15Call()) {
                currentNode = saved;
                if (scanMemberCall()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean scanEmptySetStart() {
        return matchTokenKind(28) || matchTokenKind(29);
    }

    private boolean scanLiteralChoice() {
        return scanLiteral();
    }

    /**
     * And-level operand, then any number of kind 40 tails; the top of the binary operator chain
     * below the conditional.
     */
    private boolean scanOrExpression() {
        if (scanAndExpression()) {
            return true;
        }
        TokenNode saved;
        do {
            saved = currentNode;
        } while (!scanOrTail());
        currentNode = saved;
        return false;
    }

    private boolean scanForEachStatement() {
        return scanStatement();
    }

    private boolean scanSetStart() {
        return matchTokenKind(28) || scanExpression();
    }

    private boolean scanIdentifierChoice() {
        return scanIdentifier();
    }

    private boolean scanEmptyMapStart() {
        return matchTokenKind(28) || matchTokenKind(33);
    }

    private boolean scanFunctionCallChoice() {
        return scanFunctionCall();
    }

    private boolean scanElvisTail() {
        return matchTokenKind(38) || scanExpression();
    }

    private boolean scanMapEntryStart() {
        return matchTokenKind(28) || scanExpression() || matchTokenKind(33);
    }

    private boolean scanConstructorChoice() {
        return scanConstructor();
    }

    /**
     * Three-operand form first, then the two-operand form led by kind 38; the kinds differ, so at
     * most one can match.
     */
    private boolean scanConditionalTail() {
        TokenNode saved = currentNode;
        if (scanTernaryTail()) {
            currentNode = saved;
            if (scanElvisTail()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Kind 37, expression, kind 33, expression: the three-operand form conditionalExpression
     * closes with 3.
     */
    private boolean scanTernaryTail() {
        return matchTokenKind(37) || scanExpression() || matchTokenKind(33) || scanExpression();
    }

    private boolean scanParenthesizedStart() {
        return matchTokenKind(26);
    }

    private boolean scanArrayLiteralChoice() {
        return scanArrayLiteral();
    }

    private boolean scanElseStatement() {
        return scanStatement();
    }

    private boolean scanLambdaStartLookahead() {
        return scanLambdaStart();
    }

    private boolean scanSetLiteralAlternative() {
        return scanSetLiteral();
    }

    /**
     * Or-level operand and at most one conditional tail, as conditionalExpression returns after
     * one.
     */
    private boolean scanConditional() {
        if (scanOrExpression()) {
            return true;
        }
        TokenNode saved = currentNode;
        if (scanConditionalTail()) {
            currentNode = saved;
        }
        return false;
    }

    private boolean scanSetLiteralChoice() {
        return scanSetLiteral();
    }

    private boolean scanMapLiteralAlternative() {
        return scanMapLiteral();
    }

    private boolean scanMapLiteralChoice() {
        return scanMapLiteral();
    }

    /**
     * Slot 3: with budget 2 it needs kind 35 followed by kind 75, so a 35 that is not followed by
     * a name ends the key and is left unconsumed.
     */
    private boolean lookaheadPragmaKeyTail(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanPragmaKeyTail();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(3, count);
        }
    }

    private boolean scanStringAccess() {
        return matchTokenKind(81);
    }

    private boolean scanIdentifierAccessName() {
        return matchTokenKind(74);
    }

    private boolean scanPragmaNaN() {
        return matchTokenKind(73);
    }

    /**
     * Kind 35, then a kind 74 name or a kind 81 string, the two forms identifierAccess accepts.
     */
    private boolean scanIdentifierAccess() {
        if (!matchTokenKind(35)) {
            TokenNode saved = currentNode;
            if (scanIdentifierAccessName()) {
                currentNode = saved;
                if (scanStringAccess()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private boolean scanPragmaNull() {
        return matchTokenKind(17);
    }

    /**
     * Kind 35 and another dotted key; lookaheadPragmaKeyTail and scanPragmaKey both run it.
     */
    private boolean scanPragmaKeyTail() {
        return matchTokenKind(35) || scanPragmaKey();
    }

    private boolean scanPragmaFalse() {
        return matchTokenKind(19);
    }

    private boolean scanPragmaTrue() {
        return matchTokenKind(18);
    }

    private boolean scanPragmaIdentifier() {
        return scanPragmaKey();
    }

    /**
     * Kind 10, then a block or, failing that, any statement, as ifStatement parses its else part.
     */
    private boolean scanElse() {
        if (!matchTokenKind(10)) {
            TokenNode saved = currentNode;
            if (scanElseBlock()) {
                currentNode = saved;
                if (scanElseStatement()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private boolean scanPragmaString() {
        return matchTokenKind(81);
    }

    private boolean scanPragmaFloat() {
        return matchTokenKind(80);
    }

    private boolean scanPragmaValue() {
        TokenNode saved = currentNode;
        if (scanPragmaInteger()) {
            currentNode = saved;
            if (scanPragmaFloat()) {
                currentNode = saved;
                if (scanPragmaString()) {
                    currentNode = saved;
                    if (scanPragmaIdentifier()) {
                        currentNode = saved;
                        if (scanPragmaTrue()) {
                            currentNode = saved;
                            if (scanPragmaFalse()) {
                                currentNode = saved;
                                if (scanPragmaNull()) {
                                    currentNode = saved;
                                    if (scanPragmaNaN()) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean scanPragmaInteger() {
        return matchTokenKind(79);
    }

    /**
     * Kind 34 and another parameter name, one repetition of scanParameterList.
     */
    private boolean scanParameterTail() {
        return matchTokenKind(34) || scanParameter();
    }

    private boolean scanWhileBlock() {
        return scanBlock();
    }

    /**
     * Fixed table; entry i belongs to savedPositions slot i, the same index used in the other two
     * tables.
     */
    private static void initExpectedBits0() {
        expectedBits0 = new int[]{1472199168, 1412407296, 0, 1472199168, 1472199168, 1412407296, 1472199168,
                1472199168, 1024, 1472199168, 1472199168, 16384, 0, 917504, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 1412407296, 0, 917504, 786432, 1412407296, 0, 0, 0, 1412407296, 0, 1412407296, 0, 1412407296, 0,
                1412407296, 0, 0, 69206016, 69206016, 0, 1073741824, 917504, 1073741824, 1073741824};
    }

    /**
     * Kinds 32 to 63 of each choice point, indexed like expectedBits0.
     */
    private static void initExpectedBits1() {
        expectedBits1 = new int[]{-2147483647, Integer.MIN_VALUE, 1, Integer.MIN_VALUE, -2147483647,
                Integer.MIN_VALUE, -2147483647, -2147483647, 0, -2147483647, -2147483647, 0, 536870912, 0, 1071644672,
                96, 96, 256, 128, 0, 0, 0, 1536, 1536, 2095104, 2095104, -1073741824, 0, 0, Integer.MIN_VALUE, 0, 0, 0,
                Integer.MIN_VALUE, 4, 16, 4, -2147483646, 4, Integer.MIN_VALUE, 4, Integer.MIN_VALUE, 4,
                Integer.MIN_VALUE, 4, 0, 0, 0, 0, 0, 0, 8, 8};
    }

    /**
     * Kinds from 64 of each choice point, indexed like expectedBits0.
     */
    private static void initExpectedBits2() {
        expectedBits2 = new int[]{510600, 510600, 0, 510600, 510600, 510600, 510600, 510600, 0, 510600, 510600,
                18432, 0, 231936, 0, 0, 0, 0, 0, 32, 64, 16, 256, 256, 0, 0, 0, 7, 7, 510600, 18432, 492032, 0, 510600,
                0, 0, 0, 510600, 0, 510600, 0, 510600, 0, 510600, 0, 2048, 2048, 2048, 132096, 0, 510464, 0, 0};
    }

    /**
     * Peeks at the token after lastToken without consuming it, fetching it if needed, and stores it
     * in lookahead. Its kind is cached in nextTokenKind, so repeated switches at one position
     * do not walk the chain again.
     */
    private int peekTokenKind() {
        int kind;
        if ((lookahead = lastToken.next) == null) {
            kind = (lastToken.next = tokenManager.getNextToken()).kind;
            nextTokenKind = kind;
        } else {
            kind = lookahead.kind;
            nextTokenKind = kind;
        }
        return kind;
    }

    /**
     * Replays each recorded scan whose furthest token lies beyond the current position, that is,
     * each scan that reached the failing token. inLookaheadRecovery makes matchTokenKind record
     * every kind the replay tests, with its offset from lastToken. Each entry restarts from its
     * saved node with its saved budget, so the replay reads the same tokens the original scan did.
     */
    private void recoverLookahead() {
        inLookaheadRecovery = true;
        for (int i = 0; i < 29; i++) {
            // A LookaheadSuccess ends the remaining entries of this slot only. The next slot still
            // runs.
            try {
                MemoEntry entry = memoTable[i];
                do {
                    // This test also skips fresh entries, whose position is 0, and entries whose
                    // node the sweep cleared, since their position is below currentPosition; so
                    // entry.node is set whenever a scan is replayed.
                    if (entry.position > currentPosition) {
                        scanBudget = entry.count;
                        markNode = currentNode = entry.node;
                        // Each case runs the same scan that the lookahead method for that slot
                        // ran, so the recorded kinds match what that lookahead tried.
                        switch (i) {
                            case 0:
                                scanBlockExpressionStart();
                                break;
                            case 1:
                                scanBlockStatementStart();
                                break;
                            case 2:
                                scanSemicolon();
                                break;
                            case 3:
                                scanPragmaKeyTail();
                                break;
                            case 4:
                                scanAssignmentTail();
                                break;
                            case 5:
                                scanAdditiveTail();
                                break;
                            case 6:
                                scanArrayElementTail();
                                break;
                            case 7:
                                scanNamespacedFunctionStart();
                                break;
                            case 8:
                                scanIdentifierFunctionStart();
                                break;
                            case 9:
                                scanAlternateFunctionStart();
                                break;
                            case 10:
                                scanNamespacedCall();
                                break;
                            case 11:
                                scanPlainCall();
                                break;
                            case 12:
                                scanArrayAccessStart();
                                break;
                            case 13:
                                scanDotStart();
                                break;
                            case 14:
                                scanArgumentsStart();
                                break;
                            case 15:
                                scanLambdaStartLookahead();
                                break;
                            case 16:
                                scanParenthesizedStart();
                                break;
                            case 17:
                                scanMapEntryStart();
                                break;
                            case 18:
                                scanEmptyMapStart();
                                break;
                            case 19:
                                scanSetStart();
                                break;
                            case 20:
                                scanEmptySetStart();
                                break;
                            case 21:
                                scanArrayLiteralStart();
                                break;
                            case 22:
                                scanConstructorStart();
                                break;
                            case 23:
                                scanFunctionStartLookahead();
                                break;
                            case 24:
                                scanCallArgumentsStart();
                                break;
                            case 25:
                                scanKeyword16CallStart();
                                break;
                            case 26:
                                scanKeyword15CallStart();
                                break;
                            case 27:
                                scanMethodCallLookahead();
                                break;
                            case 28:
                                scanValueSuffix();
                                break;
                            default:
                                break;
                        }
                    }
                    entry = entry.next;
                } while (entry != null);
            } catch (LookaheadSuccess success) {
            }
        }
        // Cleared after the loop so later lookaheads during normal parsing do not record choices.
        inLookaheadRecovery = false;
    }

    /**
     * Slot 4: with budget 2 it checks for an assignment operator and the first token of its right
     * side; assignmentExpression relies on this so the whole right expression is not scanned
     * first.
     */
    private boolean lookaheadAssignment(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanAssignmentTail();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(4, count);
        }
    }

    /**
     * Slot 5: with budget 2, kind 62 or 63 followed by a token that can begin a multiplicative
     * operand.
     */
    private boolean lookaheadAdditive(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanAdditiveTail();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(5, count);
        }
    }

    /**
     * Slot 6: with budget 2, kind 34 followed by the first token of an expression; a 34 followed
     * by the kind 36 marker fails, which ends the element loop in arrayLiteral.
     */
    private boolean lookaheadArrayElement(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanArrayElementTail();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(6, count);
        }
    }

    /**
     * Slot 10: functionCall runs it with budget 2, which only checks for an identifier followed by
     * kind 33.
     */
    private boolean lookaheadNamespacedCall(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanNamespacedCall();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(10, count);
        }
    }

    /**
     * Slot 11: with budget 2, an identifier followed by kind 26, the start of a plain call's
     * arguments.
     */
    private boolean lookaheadPlainCall(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanPlainCall();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(11, count);
        }
    }

    /**
     * Slot 12: a one-token check for kind 30; memberAccess uses it to choose arrayAccess.
     */
    private boolean lookaheadArrayAccess(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanArrayAccessStart();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(12, count);
        }
    }

    /**
     * Slot 13: a one-token check for kind 35; memberAccess reaches it only after the bracket check
     * fails.
     */
    private boolean lookaheadDot(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanDotStart();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(13, count);
        }
    }

    /**
     * Slot 14: a one-token check for kind 26; parenthesizedExpression loops while it matches to
     * take further argument lists.
     */
    private boolean lookaheadArguments(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanArgumentsStart();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(14, count);
        }
    }

    /**
     * Slot 15: runs the lambda head scan, the first check in primaryExpression.
     */
    private boolean lookaheadLambda(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanLambdaStartLookahead();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(15, count);
        }
    }

    /**
     * Slot 16: a one-token check for kind 26, reached only after the lambda head scan has failed.
     */
    private boolean lookaheadParenthesized(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanParenthesizedStart();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(16, count);
        }
    }

    /**
     * Slot 17: kind 28, a whole expression and kind 33; a match makes primaryExpression parse a
     * map literal.
     */
    private boolean lookaheadMapEntry(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanMapEntryStart();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(17, count);
        }
    }

    /**
     * Slot 18: kind 28 directly followed by kind 33, the empty map form.
     */
    private boolean lookaheadEmptyMap(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanEmptyMapStart();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(18, count);
        }
    }

    /**
     * Slot 19: kind 28 and a whole expression; checked after both map forms, so a braced
     * expression followed by 33 never reaches it.
     */
    private boolean lookaheadSet(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanSetStart();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(19, count);
        }
    }

    /**
     * Slot 20: kind 28 directly followed by kind 29, the empty set form.
     */
    private boolean lookaheadEmptySet(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanEmptySetStart();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(20, count);
        }
    }

    /**
     * Slot 21: a one-token check for kind 30 in primary position, leading to arrayLiteral.
     */
    private boolean lookaheadArrayLiteral(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanArrayLiteralStart();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(21, count);
        }
    }

    /**
     * Slot 22: a one-token check for kind 13, leading to constructorCall.
     */
    private boolean lookaheadConstructor(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanConstructorStart();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(22, count);
        }
    }

    /**
     * Slot 23: the three call heads of scanFunctionStart, each ending at kind 26, so a name
     * without arguments falls through to identifier().
     */
    private boolean lookaheadFunction(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanFunctionStartLookahead();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(23, count);
        }
    }

    /**
     * Slot 24: a one-token check for kind 26; methodCall keeps taking argument lists while it
     * matches.
     */
    private boolean lookaheadCallArguments(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanCallArgumentsStart();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(24, count);
        }
    }

    /**
     * Slot 25: checks only 35 followed by 16; methodCall then consumes all four tokens of that
     * form.
     */
    private boolean lookaheadKeyword16Call(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanKeyword16CallStart();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(25, count);
        }
    }

    /**
     * Slot 26: checks only 35 followed by 15, tried after the kind 16 form fails.
     */
    private boolean lookaheadKeyword15Call(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanKeyword15CallStart();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(26, count);
        }
    }

    /**
     * Slot 27: scans a whole method call with an unlimited budget; memberExpression uses it to
     * choose methodCall over a plain access.
     */
    private boolean lookaheadMethodCall(int count) {
        scanBudget = count;
        markNode = currentNode = lastToken;
        try {
            return !scanMethodCallLookahead();
        } catch (LookaheadSuccess success) {
            return true;
        } finally {
            pushMemo(27, count);
        }
    }

    /**
     * Parses an additive operand and at most one relational operator with a second additive
     * operand. The outer switch does not loop, so in a 43 b 43 c the second 43 is left to the
     * enclosing rules.
     */
    public final void relationalExpression() throws ParseException2 {
        additiveExpression();
        switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
                switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                    case 43: {
                        // The operator is consumed before the node opens, so nodeAt(1) makes the
                        // node start at the right operand's first token; closeScope gets the count
                        // 2 for this binary form.
                        consumeToken(43);
                        Relational43Node node = new Relational43Node(34);
                        contextStack.openScope(node);
                        addChild(node);
                        node.setFirstToken(nodeAt(1));
                        boolean open = true;
                        try {
                            additiveExpression();
                        } catch (Throwable e) {
                            contextStack.clearScope(node);
                            open = false;
                            if (e instanceof RuntimeException) {
                                throw (RuntimeException) e;
                            }
                            if (e instanceof ParseException2) {
                                throw (ParseException2) e;
                            }
                            throw (Error) e;
                        } finally {
                            if (open) {
                                // closeNode and setLastToken(nodeAt(0)) run after closeScope, so
                                // the node ends at the last token its right operand consumed.
                                contextStack.closeScope(node, 2);
                                closeNode(node);
                                node.setLastToken(nodeAt(0));
                            }
                        }
                        break;
                    }
                    case 44: {
                        consumeToken(44);
                        Relational44Node node = new Relational44Node(35);
                        contextStack.openScope(node);
                        addChild(node);
                        node.setFirstToken(nodeAt(1));
                        boolean open = true;
                        try {
                            additiveExpression();
                        } catch (Throwable e) {
                            contextStack.clearScope(node);
                            open = false;
                            if (e instanceof RuntimeException) {
                                throw (RuntimeException) e;
                            }
                            if (e instanceof ParseException2) {
                                throw (ParseException2) e;
                            }
                            throw (Error) e;
                        } finally {
                            if (open) {
                                contextStack.closeScope(node, 2);
                                closeNode(node);
                                node.setLastToken(nodeAt(0));
                            }
                        }
                        break;
                    }
                    case 45: {
                        consumeToken(45);
                        Relational45Node node = new Relational45Node(36);
                        contextStack.openScope(node);
                        addChild(node);
                        node.setFirstToken(nodeAt(1));
                        boolean open = true;
                        try {
                            additiveExpression();
                        } catch (Throwable e) {
                            contextStack.clearScope(node);
                            open = false;
                            if (e instanceof RuntimeException) {
                                throw (RuntimeException) e;
                            }
                            if (e instanceof ParseException2) {
                                throw (ParseException2) e;
                            }
                            throw (Error) e;
                        } finally {
                            if (open) {
                                contextStack.closeScope(node, 2);
                                closeNode(node);
                                node.setLastToken(nodeAt(0));
                            }
                        }
                        break;
                    }
                    case 46: {
                        consumeToken(46);
                        Relational46Node node = new Relational46Node(38);
                        contextStack.openScope(node);
                        addChild(node);
                        node.setFirstToken(nodeAt(1));
                        boolean open = true;
                        try {
                            additiveExpression();
                        } catch (Throwable e) {
                            contextStack.clearScope(node);
                            open = false;
                            if (e instanceof RuntimeException) {
                                throw (RuntimeException) e;
                            }
                            if (e instanceof ParseException2) {
                                throw (ParseException2) e;
                            }
                            throw (Error) e;
                        } finally {
                            if (open) {
                                contextStack.closeScope(node, 2);
                                closeNode(node);
                                node.setLastToken(nodeAt(0));
                            }
                        }
                        break;
                    }
                    case 47: {
                        consumeToken(47);
                        Relational47Node node = new Relational47Node(37);
                        contextStack.openScope(node);
                        addChild(node);
                        node.setFirstToken(nodeAt(1));
                        boolean open = true;
                        try {
                            additiveExpression();
                        } catch (Throwable e) {
                            contextStack.clearScope(node);
                            open = false;
                            if (e instanceof RuntimeException) {
                                throw (RuntimeException) e;
                            }
                            if (e instanceof ParseException2) {
                                throw (ParseException2) e;
                            }
                            throw (Error) e;
                        } finally {
                            if (open) {
                                contextStack.closeScope(node, 2);
                                closeNode(node);
                                node.setLastToken(nodeAt(0));
                            }
                        }
                        break;
                    }
                    case 48: {
                        consumeToken(48);
                        Relational48Node node = new Relational48Node(39);
                        contextStack.openScope(node);
                        addChild(node);
                        node.setFirstToken(nodeAt(1));
                        boolean open = true;
                        try {
                            additiveExpression();
                        } catch (Throwable e) {
                            contextStack.clearScope(node);
                            open = false;
                            if (e instanceof RuntimeException) {
                                throw (RuntimeException) e;
                            }
                            if (e instanceof ParseException2) {
                                throw (ParseException2) e;
                            }
                            throw (Error) e;
                        } finally {
                            if (open) {
                                contextStack.closeScope(node, 2);
                                closeNode(node);
                                node.setLastToken(nodeAt(0));
                            }
                        }
                        break;
                    }
                    case 49: {
                        consumeToken(49);
                        Relational49Node node = new Relational49Node(31);
                        contextStack.openScope(node);
                        addChild(node);
                        node.setFirstToken(nodeAt(1));
                        boolean open = true;
                        try {
                            additiveExpression();
                        } catch (Throwable e) {
                            contextStack.clearScope(node);
                            open = false;
                            if (e instanceof RuntimeException) {
                                throw (RuntimeException) e;
                            }
                            if (e instanceof ParseException2) {
                                throw (ParseException2) e;
                            }
                            throw (Error) e;
                        } finally {
                            if (open) {
                                contextStack.closeScope(node, 2);
                                closeNode(node);
                                node.setLastToken(nodeAt(0));
                            }
                        }
                        break;
                    }
                    case 50: {
                        consumeToken(50);
                        Relational50Node node = new Relational50Node(33);
                        contextStack.openScope(node);
                        addChild(node);
                        node.setFirstToken(nodeAt(1));
                        boolean open = true;
                        try {
                            additiveExpression();
                        } catch (Throwable e) {
                            contextStack.clearScope(node);
                            open = false;
                            if (e instanceof RuntimeException) {
                                throw (RuntimeException) e;
                            }
                            if (e instanceof ParseException2) {
                                throw (ParseException2) e;
                            }
                            throw (Error) e;
                        } finally {
                            if (open) {
                                contextStack.closeScope(node, 2);
                                closeNode(node);
                                node.setLastToken(nodeAt(0));
                            }
                        }
                        break;
                    }
                    case 51: {
                        consumeToken(51);
                        Relational51Node node = new Relational51Node(30);
                        contextStack.openScope(node);
                        addChild(node);
                        node.setFirstToken(nodeAt(1));
                        boolean open = true;
                        try {
                            additiveExpression();
                        } catch (Throwable e) {
                            contextStack.clearScope(node);
                            open = false;
                            if (e instanceof RuntimeException) {
                                throw (RuntimeException) e;
                            }
                            if (e instanceof ParseException2) {
                                throw (ParseException2) e;
                            }
                            throw (Error) e;
                        } finally {
                            if (open) {
                                contextStack.closeScope(node, 2);
                                closeNode(node);
                                node.setLastToken(nodeAt(0));
                            }
                        }
                        break;
                    }
                    case 52: {
                        consumeToken(52);
                        Relational52Node node = new Relational52Node(32);
                        contextStack.openScope(node);
                        addChild(node);
                        node.setFirstToken(nodeAt(1));
                        boolean open = true;
                        try {
                            additiveExpression();
                        } catch (Throwable e) {
                            contextStack.clearScope(node);
                            open = false;
                            if (e instanceof RuntimeException) {
                                throw (RuntimeException) e;
                            }
                            if (e instanceof ParseException2) {
                                throw (ParseException2) e;
                            }
                            throw (Error) e;
                        } finally {
                            if (open) {
                                contextStack.closeScope(node, 2);
                                closeNode(node);
                                node.setLastToken(nodeAt(0));
                            }
                        }
                        break;
                    }
                    default:
                        savedPositions[24] = currentPosition;
                        consumeToken(-1);
                        throw new ParseException2();
                }
                break;
            default:
                // No relational operator follows; the position is recorded so an error at this
                // token lists the kinds marked for this choice point, and the additive result
                // stands alone.
                savedPositions[25] = currentPosition;
                break;
        }
    }

    /**
     * Loops rather than recursing, so repeated 62 and 63 operators nest from left to right. The
     * loop is guarded by lookaheadAdditive(2), not a kind check: it continues only when the
     * operator is followed by a token that can begin a multiplicative operand. Kind 63 also starts
     * a prefix operand in unaryExpression and a further expression item in expressionStatement.
     */
    public final void additiveExpression() throws ParseException2 {
        multiplicativeExpression();
        while (lookaheadAdditive(2)) {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 62: {
                    consumeToken(62);
                    AddNode node = new AddNode(40);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        // Each pass parses only one multiplicative operand, so a + b + c closes
                        // the first AddNode before the second opens.
                        multiplicativeExpression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                case 63: {
                    consumeToken(63);
                    SubtractNode node = new SubtractNode(41);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        multiplicativeExpression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                default:
                    savedPositions[26] = currentPosition;
                    consumeToken(-1);
                    throw new ParseException2();
            }
        }
    }

    /**
     * Loops over kinds 64, 65 and 66 with a plain kind check; each continue restarts the outer
     * while, not the inner switch.
     */
    public final void multiplicativeExpression() throws ParseException2 {
        unaryExpression();
        while (true) {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 64:
                case 65:
                case 66:
                    switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                        case 64: {
                            consumeToken(64);
                            Multiplicative64Node node = new Multiplicative64Node(42);
                            contextStack.openScope(node);
                            addChild(node);
                            node.setFirstToken(nodeAt(1));
                            boolean open = true;
                            try {
                                // The right side is a unary expression, so multiplicative
                                // operators bind tighter than the additive ones that call this
                                // method.
                                unaryExpression();
                            } catch (Throwable e) {
                                contextStack.clearScope(node);
                                open = false;
                                if (e instanceof RuntimeException) {
                                    throw (RuntimeException) e;
                                }
                                if (e instanceof ParseException2) {
                                    throw (ParseException2) e;
                                }
                                throw (Error) e;
                            } finally {
                                if (open) {
                                    contextStack.closeScope(node, 2);
                                    closeNode(node);
                                    node.setLastToken(nodeAt(0));
                                }
                            }
                            continue;
                        }
                        case 65: {
                            consumeToken(65);
                            Multiplicative65Node node = new Multiplicative65Node(43);
                            contextStack.openScope(node);
                            addChild(node);
                            node.setFirstToken(nodeAt(1));
                            boolean open = true;
                            try {
                                unaryExpression();
                            } catch (Throwable e) {
                                contextStack.clearScope(node);
                                open = false;
                                if (e instanceof RuntimeException) {
                                    throw (RuntimeException) e;
                                }
                                if (e instanceof ParseException2) {
                                    throw (ParseException2) e;
                                }
                                throw (Error) e;
                            } finally {
                                if (open) {
                                    contextStack.closeScope(node, 2);
                                    closeNode(node);
                                    node.setLastToken(nodeAt(0));
                                }
                            }
                            continue;
                        }
                        case 66: {
                            consumeToken(66);
                            Multiplicative66Node node = new Multiplicative66Node(44);
                            contextStack.openScope(node);
                            addChild(node);
                            node.setFirstToken(nodeAt(1));
                            boolean open = true;
                            try {
                                unaryExpression();
                            } catch (Throwable e) {
                                contextStack.clearScope(node);
                                open = false;
                                if (e instanceof RuntimeException) {
                                    throw (RuntimeException) e;
                                }
                                if (e instanceof ParseException2) {
                                    throw (ParseException2) e;
                                }
                                throw (Error) e;
                            } finally {
                                if (open) {
                                    contextStack.closeScope(node, 2);
                                    closeNode(node);
                                    node.setLastToken(nodeAt(0));
                                }
                            }
                            continue;
                        }
                        default:
                            savedPositions[28] = currentPosition;
                            consumeToken(-1);
                            throw new ParseException2();
                    }
                default:
                    // Any other kind ends the chain; the position is recorded for error reporting.
                    savedPositions[27] = currentPosition;
                    return;
            }
        }
    }

    /**
     * Dispatches on the next kind. Kinds that can begin a primary go to valueExpression, and each
     * prefix kind opens a node around a recursive unaryExpression, so stacked prefixes nest from
     * right to left.
     */
    public final void unaryExpression() throws ParseException2 {
        switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
            case 13:
            case 17:
            case 18:
            case 19:
            case 21:
            case 26:
            case 28:
            case 30:
            case 73:
            case 75:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
                valueExpression();
                break;
            case 15: {
                consumeToken(15);
                Keyword15PrefixNode node = new Keyword15PrefixNode(48);
                contextStack.openScope(node);
                addChild(node);
                node.setFirstToken(nodeAt(1));
                boolean open = true;
                try {
                    unaryExpression();
                } catch (Throwable e) {
                    contextStack.clearScope(node);
                    open = false;
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                    if (e instanceof ParseException2) {
                        throw (ParseException2) e;
                    }
                    throw (Error) e;
                } finally {
                    if (open) {
                        // Count 1: a prefix node has a single operand.
                        contextStack.closeScope(node, 1);
                        closeNode(node);
                        node.setLastToken(nodeAt(0));
                    }
                }
                break;
            }
            case 16: {
                consumeToken(16);
                Keyword16PrefixNode node = new Keyword16PrefixNode(49);
                contextStack.openScope(node);
                addChild(node);
                node.setFirstToken(nodeAt(1));
                boolean open = true;
                try {
                    unaryExpression();
                } catch (Throwable e) {
                    contextStack.clearScope(node);
                    open = false;
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                    if (e instanceof ParseException2) {
                        throw (ParseException2) e;
                    }
                    throw (Error) e;
                } finally {
                    if (open) {
                        contextStack.closeScope(node, 1);
                        closeNode(node);
                        node.setLastToken(nodeAt(0));
                    }
                }
                break;
            }
            case 63: {
                consumeToken(63);
                NegateNode node = new NegateNode(45);
                contextStack.openScope(node);
                addChild(node);
                node.setFirstToken(nodeAt(1));
                boolean open = true;
                try {
                    unaryExpression();
                } catch (Throwable e) {
                    contextStack.clearScope(node);
                    open = false;
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                    if (e instanceof ParseException2) {
                        throw (ParseException2) e;
                    }
                    throw (Error) e;
                } finally {
                    if (open) {
                        contextStack.closeScope(node, 1);
                        closeNode(node);
                        node.setLastToken(nodeAt(0));
                    }
                }
                break;
            }
            case 67: {
                consumeToken(67);
                Prefix67Node node = new Prefix67Node(47);
                contextStack.openScope(node);
                addChild(node);
                node.setFirstToken(nodeAt(1));
                boolean open = true;
                try {
                    unaryExpression();
                } catch (Throwable e) {
                    contextStack.clearScope(node);
                    open = false;
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                    if (e instanceof ParseException2) {
                        throw (ParseException2) e;
                    }
                    throw (Error) e;
                } finally {
                    if (open) {
                        contextStack.closeScope(node, 1);
                        closeNode(node);
                        node.setLastToken(nodeAt(0));
                    }
                }
                break;
            }
            case 71: {
                consumeToken(71);
                Prefix71Node node = new Prefix71Node(46);
                contextStack.openScope(node);
                addChild(node);
                node.setFirstToken(nodeAt(1));
                boolean open = true;
                try {
                    unaryExpression();
                } catch (Throwable e) {
                    contextStack.clearScope(node);
                    open = false;
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                    if (e instanceof ParseException2) {
                        throw (ParseException2) e;
                    }
                    throw (Error) e;
                } finally {
                    if (open) {
                        contextStack.closeScope(node, 1);
                        closeNode(node);
                        node.setLastToken(nodeAt(0));
                    }
                }
                break;
            }
            default:
                // No primary or prefix kind: records the position and raises the error built from
                // the kinds expected here.
                savedPositions[29] = currentPosition;
                consumeToken(-1);
                throw new ParseException2();
        }
    }

    /**
     * Single-token dispatch; kinds 18 and 19 share booleanLiteral, which switches again to pick
     * the node type.
     */
    public final void literal() throws ParseException2 {
        switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
            case 17:
                nullLiteral();
                break;
            case 18:
            case 19:
                booleanLiteral();
                break;
            case 73:
                nanLiteral();
                break;
            case 79:
                integerLiteral();
                break;
            case 80:
                floatLiteral();
                break;
            case 81:
                stringLiteral();
                break;
            case 82:
                literal82();
                break;
            default:
                savedPositions[31] = currentPosition;
                consumeToken(-1);
                throw new ParseException2();
        }
    }

    /**
     * Builds a NumberLiteralNode for kind 73 and gives it the float value NaN after the node is
     * closed. There is no catch: if the consume fails, the finally block still closes the node
     * before the exception leaves.
     */
    public final void nanLiteral() throws ParseException2 {
        NumberLiteralNode node = new NumberLiteralNode(51);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            consumeToken(73);
            contextStack.closeScope(node, true);
            // Marks the node closed so the finally block does not close it a second time.
            open = false;
            closeNode(node);
            node.setLastToken(nodeAt(0));
            node.setFloatValue("NaN");
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * The node opens before the consume, so its first and last token are both the kind 17 token.
     */
    public final void nullLiteral() throws ParseException2 {
        NullLiteralNode node = new NullLiteralNode(52);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        try {
            consumeToken(17);
        } finally {
            contextStack.closeScope(node, true);
            closeNode(node);
            node.setLastToken(nodeAt(0));
        }
    }

    /**
     * Separate node types for kinds 18 and 19; each closes in finally even when its consume fails.
     */
    public final void booleanLiteral() throws ParseException2 {
        switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
            case 18: {
                TrueLiteralNode node = new TrueLiteralNode(53);
                contextStack.openScope(node);
                addChild(node);
                node.setFirstToken(nodeAt(1));
                try {
                    consumeToken(18);
                } finally {
                    contextStack.closeScope(node, true);
                    closeNode(node);
                    node.setLastToken(nodeAt(0));
                }
                break;
            }
            case 19: {
                FalseLiteralNode node = new FalseLiteralNode(54);
                contextStack.openScope(node);
                addChild(node);
                node.setFirstToken(nodeAt(1));
                try {
                    consumeToken(19);
                } finally {
                    contextStack.closeScope(node, true);
                    closeNode(node);
                    node.setLastToken(nodeAt(0));
                }
                break;
            }
            default:
                savedPositions[32] = currentPosition;
                consumeToken(-1);
                throw new ParseException2();
        }
    }

    /**
     * The value is set from the consumed token's raw image after the node is closed.
     */
    public final void integerLiteral() throws ParseException2 {
        NumberLiteralNode node = new NumberLiteralNode(51);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            TokenNode token = consumeToken(79);
            contextStack.closeScope(node, true);
            open = false;
            closeNode(node);
            node.setLastToken(nodeAt(0));
            node.setIntegerValue(token.image);
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Shares NumberLiteralNode with the integer and NaN builders; only the setter and the token
     * kind differ.
     */
    public final void floatLiteral() throws ParseException2 {
        NumberLiteralNode node = new NumberLiteralNode(51);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            TokenNode token = consumeToken(80);
            contextStack.closeScope(node, true);
            open = false;
            closeNode(node);
            node.setLastToken(nodeAt(0));
            node.setFloatValue(token.image);
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    public final void stringLiteral() throws ParseException2 {
        StringLiteralNode node = new StringLiteralNode(55);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            TokenNode token = consumeToken(81);
            contextStack.closeScope(node, true);
            open = false;
            closeNode(node);
            node.setLastToken(nodeAt(0));
            node.setLiteral(literalOf(token.image, true));
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    public final void literal82() throws ParseException2 {
        Literal82Node node = new Literal82Node(56);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            TokenNode token = consumeToken(82);
            contextStack.closeScope(node, true);
            open = false;
            closeNode(node);
            node.setLastToken(nodeAt(0));
            node.setLiteral(literalOf(token.image, true));
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Builds a node for the lone kind 36 token; arrayLiteral uses it either alone or after a
     * trailing 34.
     */
    public final void arrayMarker() throws ParseException2 {
        ArrayMarkerNode node = new ArrayMarkerNode(57);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        try {
            consumeToken(36);
        } finally {
            contextStack.closeScope(node, true);
            closeNode(node);
            node.setLastToken(nodeAt(0));
        }
    }

    /**
     * Accepts kind 30, then either the lone kind 36 marker or an optional comma list followed by
     * an optional 34 and marker, then 31. The element loop continues only while
     * lookaheadArrayElement(2) sees 34 followed by a token that begins an expression, so for a
     * trailing 34 36 it stops and the next switch consumes 34 and the marker.
     */
    public final void arrayLiteral() throws ParseException2 {
        ArrayLiteralNode node = new ArrayLiteralNode(58);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            consumeToken(30);
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 36:
                    arrayMarker();
                    break;
                default:
                    // The marker is absent; the position is recorded before the element switch
                    // runs.
                    savedPositions[35] = currentPosition;
                    switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                        case 13:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 21:
                        case 26:
                        case 28:
                        case 30:
                        case 63:
                        case 67:
                        case 71:
                        case 73:
                        case 75:
                        case 78:
                        case 79:
                        case 80:
                        case 81:
                        case 82:
                            expression();
                            while (lookaheadArrayElement(2)) {
                                consumeToken(34);
                                expression();
                            }
                            break;
                        default:
                            savedPositions[33] = currentPosition;
                            break;
                    }
                    switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                        case 34:
                            consumeToken(34);
                            arrayMarker();
                            break;
                        default:
                            savedPositions[34] = currentPosition;
                            break;
                    }
                    break;
            }
            // Every form ends with kind 31, whether or not elements or a marker came before it.
            consumeToken(31);
        } catch (Throwable e) {
            contextStack.clearScope(node);
            open = false;
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Accepts kind 28, then either entries separated by 34 or the kind 33 marker of an empty map,
     * then 29. primaryExpression has already chosen between map and set before this runs.
     */
    public final void mapLiteral() throws ParseException2 {
        MapLiteralNode node = new MapLiteralNode(59);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            consumeToken(28);
            entries:
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 13:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 21:
                case 26:
                case 28:
                case 30:
                case 63:
                case 67:
                case 71:
                case 73:
                case 75:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                    mapEntry();
                    while (true) {
                        switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                            case 34:
                                consumeToken(34);
                                mapEntry();
                                continue;
                            default:
                                savedPositions[36] = currentPosition;
                                // Leaves the labelled switch, skipping case 33, so after entries
                                // control goes straight to consuming 29; the while loop has no
                                // other exit.
                                break entries;
                        }
                    }
                case 33:
                    consumeToken(33);
                    break;
                default:
                    savedPositions[37] = currentPosition;
                    // Neither an entry nor the empty marker follows kind 28, so the map cannot
                    // continue.
                    consumeToken(-1);
                    throw new ParseException2();
            }
            consumeToken(29);
        } catch (Throwable e) {
            contextStack.clearScope(node);
            open = false;
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Key, kind 33, value, all under one MapEntryNode closed with true.
     */
    public final void mapEntry() throws ParseException2 {
        MapEntryNode node = new MapEntryNode(60);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            expression();
            consumeToken(33);
            expression();
        } catch (Throwable e) {
            contextStack.clearScope(node);
            open = false;
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Like mapLiteral, but the elements are plain expressions and an empty body needs no marker:
     * 28 followed directly by 29 is an empty set.
     */
    public final void setLiteral() throws ParseException2 {
        SetLiteralNode node = new SetLiteralNode(61);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            consumeToken(28);
            elements:
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 13:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 21:
                case 26:
                case 28:
                case 30:
                case 63:
                case 67:
                case 71:
                case 73:
                case 75:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                    expression();
                    while (true) {
                        switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                            case 34:
                                consumeToken(34);
                                expression();
                                continue;
                            default:
                                savedPositions[38] = currentPosition;
                                break elements;
                        }
                    }
                default:
                    savedPositions[39] = currentPosition;
                    break;
            }
            consumeToken(29);
        } catch (Throwable e) {
            contextStack.clearScope(node);
            open = false;
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Kind 26, optional expressions separated by 34, kind 27, all under one ArgumentsNode.
     */
    public final void arguments() throws ParseException2 {
        ArgumentsNode node = new ArgumentsNode(64);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            consumeToken(26);
            args:
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 13:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 21:
                case 26:
                case 28:
                case 30:
                case 63:
                case 67:
                case 71:
                case 73:
                case 75:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                    expression();
                    while (true) {
                        switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                            case 34:
                                consumeToken(34);
                                expression();
                                continue;
                            default:
                                savedPositions[40] = currentPosition;
                                break args;
                        }
                    }
                default:
                    savedPositions[41] = currentPosition;
                    break;
            }
            consumeToken(27);
        } catch (Throwable e) {
            contextStack.clearScope(node);
            open = false;
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * lookaheadNamespacedCall(2) reads only an identifier and a following 33, so that pair selects
     * the namespaced form; any other head must pass lookaheadPlainCall(2), an identifier followed
     * by kind 26. The FunctionNode opens after the names, so its first token is the 26 that starts
     * the arguments; it closes with count 3 in the namespaced form and 2 in the plain one.
     */
    public final void functionCall() throws ParseException2 {
        if (lookaheadNamespacedCall(2)) {
            identifier();
            consumeToken(33);
            identifier();
            FunctionNode node = new FunctionNode(65);
            contextStack.openScope(node);
            addChild(node);
            node.setFirstToken(nodeAt(1));
            boolean open = true;
            try {
                arguments();
            } catch (Throwable e) {
                contextStack.clearScope(node);
                open = false;
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                if (e instanceof ParseException2) {
                    throw (ParseException2) e;
                }
                throw (Error) e;
            } finally {
                if (open) {
                    contextStack.closeScope(node, 3);
                    closeNode(node);
                    node.setLastToken(nodeAt(0));
                }
            }
        } else {
            if (!lookaheadPlainCall(2)) {
                consumeToken(-1);
                throw new ParseException2();
            }
            // Plain calls pass top = true, so a kind 75 name goes through checkVariable.
            identifier(true);
            FunctionNode node = new FunctionNode(65);
            contextStack.openScope(node);
            addChild(node);
            node.setFirstToken(nodeAt(1));
            boolean open = true;
            try {
                arguments();
            } catch (Throwable e) {
                contextStack.clearScope(node);
                open = false;
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                if (e instanceof ParseException2) {
                    throw (ParseException2) e;
                }
                throw (Error) e;
            } finally {
                if (open) {
                    contextStack.closeScope(node, 2);
                    closeNode(node);
                    node.setLastToken(nodeAt(0));
                }
            }
        }
    }

    /**
     * Kinds 13 and 26, optional expressions separated by 34, then 27. The arguments sit directly
     * under the ConstructorNode, with no ArgumentsNode around them.
     */
    public final void constructorCall() throws ParseException2 {
        ConstructorNode node = new ConstructorNode(66);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            consumeToken(13);
            consumeToken(26);
            args:
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 13:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 21:
                case 26:
                case 28:
                case 30:
                case 63:
                case 67:
                case 71:
                case 73:
                case 75:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                    expression();
                    while (true) {
                        switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                            case 34:
                                consumeToken(34);
                                expression();
                                continue;
                            default:
                                savedPositions[42] = currentPosition;
                                break args;
                        }
                    }
                default:
                    savedPositions[43] = currentPosition;
                    break;
            }
            consumeToken(27);
        } catch (Throwable e) {
            contextStack.clearScope(node);
            open = false;
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Consumes one kind 75 name and passes its text to declareParameter; no tree node is built.
     */
    public final void parameter() throws ParseException2 {
        declareParameter(consumeToken(75).image);
    }

    /**
     * Kind 26, optional names separated by 34, then 27. Both exits consume 27; the one inside the
     * loop returns at once.
     */
    public final void parameters() throws ParseException2 {
        consumeToken(26);
        switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
            case 75:
                parameter();
                while (true) {
                    switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                        case 34:
                            consumeToken(34);
                            parameter();
                            continue;
                        default:
                            savedPositions[44] = currentPosition;
                            consumeToken(27);
                            return;
                    }
                }
            default:
                savedPositions[45] = currentPosition;
                break;
        }
        consumeToken(27);
    }

    /**
     * Opens a LambdaNode and calls enterLambda before reading anything, then takes one of three
     * forms by the first kind: 21 with a parameter list and a block, a parameter list then 22 and
     * a block, or one bare name then 22 and a block. Every form needs a block body.
     */
    public final void lambda() throws ParseException2 {
        LambdaNode node = new LambdaNode(67);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        enterLambda();
        boolean open = true;
        try {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 21:
                    consumeToken(21);
                    parameters();
                    block();
                    break;
                case 26:
                    parameters();
                    consumeToken(22);
                    block();
                    break;
                case 75:
                    parameter();
                    consumeToken(22);
                    block();
                    break;
                default:
                    savedPositions[47] = currentPosition;
                    consumeToken(-1);
                    throw new ParseException2();
            }
        } catch (Throwable e) {
            contextStack.clearScope(node);
            open = false;
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Kind 35 followed by a kind 74 name, stored as its raw image, or a kind 81 string, stored
     * through literalOf. The node is closed before the identifier is set, as in the literal
     * builders.
     */
    public final void identifierAccess() throws ParseException2 {
        IdentifierAccessNode node = new IdentifierAccessNode(68);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            consumeToken(35);
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 74: {
                    TokenNode token = consumeToken(74);
                    contextStack.closeScope(node, true);
                    open = false;
                    closeNode(node);
                    node.setLastToken(nodeAt(0));
                    node.setIdentifier(token.image);
                    break;
                }
                case 81: {
                    TokenNode token = consumeToken(81);
                    contextStack.closeScope(node, true);
                    open = false;
                    closeNode(node);
                    node.setLastToken(nodeAt(0));
                    node.setIdentifier(literalOf(token.image, true));
                    break;
                }
                default:
                    savedPositions[48] = currentPosition;
                    consumeToken(-1);
                    throw new ParseException2();
            }
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * One node holds all consecutive bracket accesses: after each 30, expression, 31 it loops
     * while the next kind is 30, so a[1][2] yields one ArrayAccessNode.
     */
    public final void arrayAccess() throws ParseException2 {
        ArrayAccessNode node = new ArrayAccessNode(69);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            accesses:
            while (true) {
                consumeToken(30);
                expression();
                consumeToken(31);
                switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                    case 30:
                        continue;
                    default:
                        savedPositions[49] = currentPosition;
                        break accesses;
                }
            }
        } catch (Throwable e) {
            contextStack.clearScope(node);
            open = false;
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Chooses between bracket and dot access by a one-token scan: kind 30 goes to arrayAccess and
     * kind 35 to identifierAccess. The unlimited budget makes no difference to a one-token scan.
     */
    public final void memberAccess() throws ParseException2 {
        if (lookaheadArrayAccess(Integer.MAX_VALUE)) {
            arrayAccess();
        } else {
            if (!lookaheadDot(Integer.MAX_VALUE)) {
                consumeToken(-1);
                throw new ParseException2();
            }
            identifierAccess();
        }
    }

    /**
     * Builds the root ScriptNode for a statement list. Statements are parsed while the next kind
     * can start one, then a kind 0 token must follow. The scope is attached to the root before any
     * statement is parsed.
     */
    public final ScriptNode parseScript(Scope scope) throws ParseException2 {
        ScriptNode node = new ScriptNode(0);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        node.setScope(scope);
        boolean open = true;
        try {
            while (true) {
                switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 28:
                    case 30:
                    case 32:
                    case 63:
                    case 67:
                    case 71:
                    case 73:
                    case 75:
                    case 78:
                    case 79:
                    case 80:
                    case 81:
                    case 82:
                        statement();
                        continue;
                    default:
                        savedPositions[0] = currentPosition;
                        consumeToken(0);
                        contextStack.closeScope(node, true);
                        open = false;
                        closeNode(node);
                        node.setLastToken(nodeAt(0));
                        // complete() runs after the node is closed; if it throws, the catch block
                        // pops the closed node instead of clearing it.
                        return node.complete();
                }
            }
        } catch (Throwable e) {
            if (open) {
                contextStack.clearScope(node);
                open = false;
            } else {
                contextStack.popNode();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Entry point for one text. It resets the parser with reInit over a StringReader of text, sets
     * sourceText and rootType for the run, and parses either one expression or a statement list.
     * LexicalError and ParseException2 are wrapped with info in TokenizerException and
     * ParsingException, and other throwables pass through unchanged. The finally block clears the
     * per-run fields and sets lexState to 2 on success and on failure.
     */
    public ScriptNode parse(SourceInfo info, String text, Scope scope, boolean forceReset, boolean expressionOnly) {
        ScriptNode script;
        try {
            // The lexer state is set to 0 only when forceReset or keepState is true; otherwise
            // tokenManager keeps its current lexState.
            if (forceReset || keepState) {
                tokenManager.lexState = 0;
            }
            sourceText = text;
            // annotations is set to null before the run and again once it is copied to the script,
            // so each script sees only what this run stored there.
            annotations = null;
            reInit(new StringReader(text));
            rootType = scope;
            if (expressionOnly) {
                script = parseExpression(scope);
            } else {
                script = parseScript(scope);
            }
            script.pragmas = annotations != null ? Collections.unmodifiableMap(annotations) : Collections.emptyMap();
            annotations = null;
            script.setInfo(info);
        } catch (LexicalError error) {
            throw new TokenizerException(info, error).clean();
        } catch (ParseException2 error) {
            throw new ParsingException(info, error).clean();
        } finally {
            sourceText = null;
            rootType = null;
            tokenManager.lexState = 2;
        }
        return script;
    }

    /**
     * Returns the token index steps past lastToken, fetching tokens as needed. 0 is the last
     * consumed token and 1 the next one. Node builders use nodeAt(1) for a node's first token and
     * nodeAt(0) for its last.
     */
    @Override
    public final TokenNode nodeAt(int index) {
        TokenNode current = lastToken;
        for (int i = 0; i < index; i++) {
            if (current.next != null) {
                current = current.next;
            } else {
                current = current.next = tokenManager.getNextToken();
            }
        }
        return current;
    }

    /**
     * Resets every piece of per-text state: the reader and lexer, the token chain with a fresh
     * placeholder in lastToken, the kind cache, the node stack, the position counter, the loop
     * depth, all choice-point positions and all memo chains. Fresh memo entries mean no replay can
     * reach tokens of an earlier text.
     */
    public void reInit(Reader reader) {
        this.charStream.reInit(reader, 1, 1);
        this.tokenManager.reInit(charStream);
        this.lastToken = new TokenNode();
        this.nextTokenKind = -1;
        this.contextStack.reset();
        this.currentPosition = 0;
        this.nestingDepth = 0;
        for (int i = 0; i < 53; i++) {
            savedPositions[i] = -1;
        }
        for (int i = 0; i < memoTable.length; i++) {
            memoTable[i] = new MemoEntry();
        }
    }

    /**
     * Consumes one name, then, while a kind 35 and another name follow, consumes the 35 and
     * recurses for the rest. Each level adds its own name only after the recursion returns, so
     * names end up in source order.
     */
    public final void pragmaKey(LinkedList<String> parts) throws ParseException2 {
        TokenNode token = consumeToken(75);
        while (lookaheadPragmaKeyTail(2)) {
            consumeToken(35);
            pragmaKey(parts);
        }
        // Inner names are added first: for a 35 b 35 c the list grows from [c] to [b, c] to [a, b,
        // c].
        parts.addFirst(token.image);
    }

    @Override
    public final void identifier(boolean top) throws ParseException2 {
        IdentifierNode node = new IdentifierNode(50);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 75: {
                    TokenNode token = consumeToken(75);
                    contextStack.closeScope(node, true);
                    open = false;
                    closeNode(node);
                    node.setLastToken(nodeAt(0));
                    node.setName(top ? checkVariable(node, token.image) : token.image);
                    break;
                }
                case 78: {
                    TokenNode token = consumeToken(78);
                    contextStack.closeScope(node, true);
                    open = false;
                    closeNode(node);
                    node.setLastToken(nodeAt(0));
                    node.setName(token.image);
                    break;
                }
                default:
                    savedPositions[30] = currentPosition;
                    consumeToken(-1);
                    throw new ParseException2();
            }
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Builds a CallNode from 26, an expression and 27, then any number of argument lists. The
     * ParenthesizedNode opens just before kind 27 is consumed, so its first and last token are
     * both that 27, and it closes with count 1. The CallNode's closeScope gets
     * contextStack.arity() > 1, so the flag depends on how much was parsed inside it.
     */
    public final void parenthesizedExpression() throws ParseException2 {
        CallNode node = new CallNode(70);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            consumeToken(26);
            expression();
            ParenthesizedNode paren = new ParenthesizedNode(71);
            contextStack.openScope(paren);
            addChild(paren);
            paren.setFirstToken(nodeAt(1));
            try {
                consumeToken(27);
            } finally {
                contextStack.closeScope(paren, 1);
                closeNode(paren);
                paren.setLastToken(nodeAt(0));
            }
            // lookaheadArguments scans only kind 26, so each further list is taken as soon as that
            // kind follows.
            while (lookaheadArguments(Integer.MAX_VALUE)) {
                arguments();
            }
        } catch (Throwable e) {
            contextStack.clearScope(node);
            open = false;
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, contextStack.arity() > 1);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Tries the lookaheads in a fixed order and parses the first form that matches, so the order
     * settles overlaps. Example: for 28 x 33 y 29 the map-entry scan (28, expression, 33) matches
     * before the set scan (28, expression) is tried, so it becomes a map; 28 29 fails both map
     * checks and the set scan and is taken as an empty set. Only when no lookahead matches does
     * the switch pick a literal or an identifier.
     */
    public final void primaryExpression() throws ParseException2 {
        if (lookaheadLambda(Integer.MAX_VALUE)) {
            lambda();
        } else if (lookaheadParenthesized(Integer.MAX_VALUE)) {
            parenthesizedExpression();
        } else if (lookaheadMapEntry(Integer.MAX_VALUE)) {
            mapLiteral();
        } else if (lookaheadEmptyMap(Integer.MAX_VALUE)) {
            mapLiteral();
        } else if (lookaheadSet(Integer.MAX_VALUE)) {
            setLiteral();
        } else if (lookaheadEmptySet(Integer.MAX_VALUE)) {
            setLiteral();
        } else if (lookaheadArrayLiteral(Integer.MAX_VALUE)) {
            arrayLiteral();
        } else if (lookaheadConstructor(Integer.MAX_VALUE)) {
            constructorCall();
        } else if (lookaheadFunction(Integer.MAX_VALUE)) {
            functionCall();
        } else {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 17:
                case 18:
                case 19:
                case 73:
                case 79:
                case 80:
                case 81:
                case 82:
                    literal();
                    break;
                case 75:
                case 78:
                    identifier(true);
                    break;
                default:
                    savedPositions[50] = currentPosition;
                    consumeToken(-1);
                    throw new ParseException2();
            }
        }
    }

    /**
     * Three forms in order: 35 16 26 27, 35 15 26 27, and an access followed by one or more
     * argument lists. The fixed forms share their leading 35 with dot access, so two-token scans
     * of 35 16 and 35 15 pick them; their nodes close with count 1.
     */
    public final void methodCall() throws ParseException2 {
        if (lookaheadKeyword16Call(Integer.MAX_VALUE)) {
            Keyword16CallNode node = new Keyword16CallNode(63);
            contextStack.openScope(node);
            addChild(node);
            node.setFirstToken(nodeAt(1));
            try {
                consumeToken(35);
                consumeToken(16);
                consumeToken(26);
                consumeToken(27);
            } finally {
                contextStack.closeScope(node, 1);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        } else if (lookaheadKeyword15Call(Integer.MAX_VALUE)) {
            Keyword15CallNode node = new Keyword15CallNode(62);
            contextStack.openScope(node);
            addChild(node);
            node.setFirstToken(nodeAt(1));
            try {
                consumeToken(35);
                consumeToken(15);
                consumeToken(26);
                consumeToken(27);
            } finally {
                contextStack.closeScope(node, 1);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        } else {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 30:
                case 35: {
                    CallNode node = new CallNode(70);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        memberAccess();
                        // The do-while makes the first argument list required after the access;
                        // more lists follow while kind 26 comes next.
                        do {
                            arguments();
                        } while (lookaheadCallArguments(Integer.MAX_VALUE));
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, contextStack.arity() > 1);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    break;
                }
                default:
                    savedPositions[51] = currentPosition;
                    consumeToken(-1);
                    throw new ParseException2();
            }
        }
    }

    /**
     * A full method-call scan selects methodCall; otherwise kind 30 or 35 is a plain access
     * without arguments.
     */
    public final void memberExpression() throws ParseException2 {
        if (lookaheadMethodCall(Integer.MAX_VALUE)) {
            methodCall();
        } else {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 30:
                case 35:
                    memberAccess();
                    break;
                default:
                    savedPositions[52] = currentPosition;
                    consumeToken(-1);
                    throw new ParseException2();
            }
        }
    }

    /**
     * Wraps a primary and its suffixes in a ReferenceNode. Suffixes are taken while
     * lookaheadValueSuffix(2) sees the first two tokens of a method call or an access, and each is
     * parsed by memberExpression.
     */
    public final void valueExpression() throws ParseException2 {
        ReferenceNode node = new ReferenceNode(10);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            primaryExpression();
            while (lookaheadValueSuffix(2)) {
                memberExpression();
            }
        } catch (Throwable e) {
            contextStack.clearScope(node);
            open = false;
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, contextStack.arity() > 1);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Gathers what could have come next at the failing token. There are three sources: the kind
     * consumeToken wanted (lastErrorToken), the expected bits of every choice point whose default
     * branch ran at this position, and the token runs that memoized scans tried beyond it, through
     * recoverLookahead. Single kinds become one-element sequences, and the replay can add longer
     * ones.
     */
    public ParseException2 buildParseException() {
        choiceSequences.clear();
        // Slots 0 to 82 cover every kind the grammar and the expectedBits tables use.
        boolean[] expected = new boolean[83];
        if (lastErrorToken >= 0) {
            expected[lastErrorToken] = true;
            // Reset once used, so a later error does not inherit this kind.
            lastErrorToken = -1;
        }
        for (int i = 0; i < savedPositions.length; i++) {
            // Only choice points whose default branch last ran at exactly this position
            // contribute; slots still at -1 or set at an earlier position are skipped.
            if (savedPositions[i] == currentPosition) {
                for (int j = 0; j < 32; j++) {
                    if ((expectedBits0[i] & (1 << j)) != 0) {
                        expected[j] = true;
                    }
                    if ((expectedBits1[i] & (1 << j)) != 0) {
                        expected[32 + j] = true;
                    }
                    if ((expectedBits2[i] & (1 << j)) != 0) {
                        expected[64 + j] = true;
                    }
                }
            }
        }
        for (int i = 0; i < expected.length; i++) {
            if (expected[i]) {
                currentChoice = new int[1];
                currentChoice[0] = i;
                choiceSequences.add(currentChoice);
            }
        }
        // choiceCount restarts at 0 so the replay builds its sequences from offset 1.
        choiceCount = 0;
        recoverLookahead();
        recordChoice(0, 0);
        int[][] exceptionChoices = new int[choiceSequences.size()][];
        for (int i = 0; i < choiceSequences.size(); i++) {
            exceptionChoices[i] = choiceSequences.get(i);
        }
        // lastToken is the last token that matched, since consumeToken restores it before calling
        // here.
        return new ParseException2(lastToken, exceptionChoices, tokenImages);
    }

    /**
     * Root for expression-only input: at most one expression, then a kind 0 token. If the first
     * token cannot start an expression, the expression is skipped and consumeToken(0) decides, so
     * an input of only a kind 0 token yields a root with no expression.
     */
    public final ScriptNode parseExpression(Scope scope) throws ParseException2 {
        ScriptNode node = new ScriptNode(0);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        node.setScope(scope);
        boolean open = true;
        try {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 13:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 21:
                case 26:
                case 28:
                case 30:
                case 63:
                case 67:
                case 71:
                case 73:
                case 75:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                    expression();
                    break;
                default:
                    savedPositions[1] = currentPosition;
                    break;
            }
            consumeToken(0);
            contextStack.closeScope(node, true);
            open = false;
            closeNode(node);
            node.setLastToken(nodeAt(0));
            return node.complete();
        } catch (Throwable e) {
            if (open) {
                contextStack.clearScope(node);
                open = false;
            } else {
                contextStack.popNode();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Kind 32 alone is an empty statement and builds no node. Otherwise a kind 28 start may be a
     * block or a map or set literal: two unlimited scans check for 28, an expression and 32, then
     * 28, a statement and 32, and either match parses a block. Example: 28 x 32 29 is a block,
     * while 28 x 29 fails both scans and reaches expressionStatement as a one-element set.
     */
    public final void statement() throws ParseException2 {
        switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
            case 32:
                consumeToken(32);
                break;
            default:
                savedPositions[2] = currentPosition;
                if (lookaheadBlockExpression(Integer.MAX_VALUE)) {
                    block();
                    break;
                }
                if (lookaheadBlockStatement(Integer.MAX_VALUE)) {
                    block();
                    break;
                }
                switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                    case 9:
                        ifStatement();
                        break;
                    case 11:
                        forEachStatement();
                        break;
                    case 12:
                        whileStatement();
                        break;
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 21:
                    case 26:
                    case 28:
                    case 30:
                    case 63:
                    case 67:
                    case 71:
                    case 73:
                    case 75:
                    case 78:
                    case 79:
                    case 80:
                    case 81:
                    case 82:
                        expressionStatement();
                        break;
                    case 14:
                        varStatement();
                        break;
                    case 20:
                        returnStatement();
                        break;
                    case 23:
                        breakStatement();
                        break;
                    case 24:
                        continueStatement();
                        break;
                    case 25:
                        pragma();
                        break;
                    default:
                        savedPositions[3] = currentPosition;
                        consumeToken(-1);
                        throw new ParseException2();
                }
                break;
        }
    }

    /**
     * BlockNode over kind 28, statements while the next kind can start one, then 29. The kinds
     * listed here are the same set parseScript loops on.
     */
    public final void block() throws ParseException2 {
        BlockNode node = new BlockNode(2);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            consumeToken(28);
            statements:
            while (true) {
                switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 28:
                    case 30:
                    case 32:
                    case 63:
                    case 67:
                    case 71:
                    case 73:
                    case 75:
                    case 78:
                    case 79:
                    case 80:
                    case 81:
                    case 82:
                        statement();
                        continue;
                    default:
                        savedPositions[4] = currentPosition;
                        consumeToken(29);
                        break statements;
                }
            }
        } catch (Throwable e) {
            contextStack.clearScope(node);
            open = false;
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Parses one expression and then, with no separator, further expressions while the next kind
     * can start one, each wrapped in an ExpressionItemNode. A trailing kind 32 is consumed when
     * present; lookaheadSemicolon(2) reads only that token.
     */
    public final void expressionStatement() throws ParseException2 {
        expression();
        while (true) {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 13:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 21:
                case 26:
                case 28:
                case 30:
                case 63:
                case 67:
                case 71:
                case 73:
                case 75:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82: {
                    ExpressionItemNode node = new ExpressionItemNode(3);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        expression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, true);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                default:
                    savedPositions[5] = currentPosition;
                    // The semicolon is optional, so its absence is not an error here.
                    if (lookaheadSemicolon(2)) {
                        consumeToken(32);
                    }
                    return;
            }
        }
    }

    /**
     * In both branch positions kind 28 goes straight to block(), skipping the block-versus-literal
     * scans that statement() runs, so a braced branch is always a block. The else part is taken
     * whenever kind 10 follows, so it joins the innermost if that reaches it.
     */
    public final void ifStatement() throws ParseException2 {
        IfNode node = new IfNode(4);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            consumeToken(9);
            consumeToken(26);
            expression();
            consumeToken(27);
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 9:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 23:
                case 24:
                case 25:
                case 26:
                case 30:
                case 32:
                case 63:
                case 67:
                case 71:
                case 73:
                case 75:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                    statement();
                    break;
                case 28:
                    block();
                    break;
                default:
                    savedPositions[6] = currentPosition;
                    consumeToken(-1);
                    throw new ParseException2();
            }
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 10:
                    consumeToken(10);
                    switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                        case 9:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 30:
                        case 32:
                        case 63:
                        case 67:
                        case 71:
                        case 73:
                        case 75:
                        case 78:
                        case 79:
                        case 80:
                        case 81:
                        case 82:
                            statement();
                            break;
                        case 28:
                            block();
                            break;
                        default:
                            savedPositions[7] = currentPosition;
                            consumeToken(-1);
                            throw new ParseException2();
                    }
                    break;
                default:
                    savedPositions[8] = currentPosition;
                    break;
            }
        } catch (Throwable e) {
            contextStack.clearScope(node);
            open = false;
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Header 12 26 expression 27, then a block or a statement. nestingDepth is raised after the
     * header and lowered after the body, so break and continue are accepted inside the body but
     * not in the condition.
     */
    public final void whileStatement() throws ParseException2 {
        WhileNode node = new WhileNode(5);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            consumeToken(12);
            consumeToken(26);
            expression();
            consumeToken(27);
            nestingDepth++;
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 9:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 23:
                case 24:
                case 25:
                case 26:
                case 30:
                case 32:
                case 63:
                case 67:
                case 71:
                case 73:
                case 75:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                    statement();
                    break;
                case 28:
                    block();
                    break;
                default:
                    savedPositions[9] = currentPosition;
                    consumeToken(-1);
                    throw new ParseException2();
            }
            // The node is closed inside the try, so if a later step throws, the catch pops it
            // instead of clearing it.
            contextStack.closeScope(node, true);
            open = false;
            closeNode(node);
            node.setLastToken(nodeAt(0));
            nestingDepth--;
        } catch (Throwable e) {
            if (open) {
                contextStack.clearScope(node);
                open = false;
            } else {
                contextStack.popNode();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * An expression is required after kind 20; there is no bare return form.
     */
    public final void returnStatement() throws ParseException2 {
        ReturnNode node = new ReturnNode(6);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            consumeToken(20);
            expression();
        } catch (Throwable e) {
            contextStack.clearScope(node);
            open = false;
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * The node is closed before the depth check, so reportLoopError receives a finished node with
     * both tokens set.
     */
    public final void continueStatement() throws ParseException2 {
        ContinueNode node = new ContinueNode(7);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            consumeToken(24);
            contextStack.closeScope(node, true);
            open = false;
            closeNode(node);
            node.setLastToken(nodeAt(0));
            if (nestingDepth == 0) {
                reportLoopError(node);
            }
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Same steps as continueStatement for kind 23: a closed node first, then the loop check
     * against nestingDepth.
     */
    public final void breakStatement() throws ParseException2 {
        BreakNode node = new BreakNode(8);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            consumeToken(23);
            contextStack.closeScope(node, true);
            open = false;
            closeNode(node);
            node.setLastToken(nodeAt(0));
            if (nestingDepth == 0) {
                reportLoopError(node);
            }
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Header 11 26 variable 33 expression 27, then a block or a statement; the body is counted in
     * nestingDepth like a while body.
     */
    public final void forEachStatement() throws ParseException2 {
        ForEachNode node = new ForEachNode(9);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            consumeToken(11);
            consumeToken(26);
            forEachVariable();
            consumeToken(33);
            expression();
            consumeToken(27);
            nestingDepth++;
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 9:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 23:
                case 24:
                case 25:
                case 26:
                case 30:
                case 32:
                case 63:
                case 67:
                case 71:
                case 73:
                case 75:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                    statement();
                    break;
                case 28:
                    block();
                    break;
                default:
                    savedPositions[10] = currentPosition;
                    consumeToken(-1);
                    throw new ParseException2();
            }
            contextStack.closeScope(node, true);
            open = false;
            closeNode(node);
            node.setLastToken(nodeAt(0));
            nestingDepth--;
        } catch (Throwable e) {
            if (open) {
                contextStack.clearScope(node);
                open = false;
            } else {
                contextStack.popNode();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Wraps the loop variable in a ReferenceNode: kind 14 followed by a new declaration through
     * declareVar, or an existing name through identifier().
     */
    public final void forEachVariable() throws ParseException2 {
        ReferenceNode node = new ReferenceNode(10);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 14:
                    consumeToken(14);
                    declareVar();
                    break;
                case 75:
                case 78:
                    identifier();
                    break;
                default:
                    savedPositions[11] = currentPosition;
                    consumeToken(-1);
                    throw new ParseException2();
            }
        } catch (Throwable e) {
            contextStack.clearScope(node);
            open = false;
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof ParseException2) {
                throw (ParseException2) e;
            }
            throw (Error) e;
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * The name is declared through declareVar before any initializer is parsed. With kind 61 an
     * AssignNode opens after the operator and closes with count 2 once the initializer expression
     * is parsed.
     */
    public final void varStatement() throws ParseException2 {
        consumeToken(14);
        declareVar();
        switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
            case 61: {
                consumeToken(61);
                AssignNode node = new AssignNode(11);
                contextStack.openScope(node);
                addChild(node);
                node.setFirstToken(nodeAt(1));
                boolean open = true;
                try {
                    expression();
                } catch (Throwable e) {
                    contextStack.clearScope(node);
                    open = false;
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                    if (e instanceof ParseException2) {
                        throw (ParseException2) e;
                    }
                    throw (Error) e;
                } finally {
                    if (open) {
                        contextStack.closeScope(node, 2);
                        closeNode(node);
                        node.setLastToken(nodeAt(0));
                    }
                }
                break;
            }
            default:
                savedPositions[12] = currentPosition;
                break;
        }
    }

    /**
     * The node is closed before declareVariable receives it along with the name text.
     */
    public final void declareVar() throws ParseException2 {
        VarNode node = new VarNode(12);
        contextStack.openScope(node);
        addChild(node);
        node.setFirstToken(nodeAt(1));
        boolean open = true;
        try {
            TokenNode token = consumeToken(75);
            contextStack.closeScope(node, true);
            open = false;
            closeNode(node);
            node.setLastToken(nodeAt(0));
            declareVariable(node, token.image);
        } finally {
            if (open) {
                contextStack.closeScope(node, true);
                closeNode(node);
                node.setLastToken(nodeAt(0));
            }
        }
    }

    /**
     * Kind 25, a dotted key collected into a list, and a value; the key is joined by stringify and
     * stored through declarePragma. No tree node is built.
     */
    public final void pragma() throws ParseException2 {
        LinkedList<String> key = new LinkedList<>();
        consumeToken(25);
        pragmaKey(key);
        Object value = pragmaValue();
        declarePragma(stringify(key), value);
    }

    /**
     * Converts the value token directly: kinds 17, 18, 19 and 73 give null, true, false and
     * Double.NaN, kind 75 a dotted key joined by stringify, 79 and 80 numbers from NumberParser,
     * and 81 text through literalOf.
     */
    public final Object pragmaValue() throws ParseException2 {
        LinkedList<String> key = new LinkedList<>();
        Object value;
        switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
            case 17:
                consumeToken(17);
                value = null;
                break;
            case 18:
                consumeToken(18);
                value = true;
                break;
            case 19:
                consumeToken(19);
                value = false;
                break;
            case 73:
                consumeToken(73);
                value = Double.NaN;
                break;
            case 75:
                pragmaKey(key);
                value = stringify(key);
                break;
            case 79:
                value = NumberParser.parseInteger(consumeToken(79).image);
                break;
            case 80:
                value = NumberParser.parseFloat(consumeToken(80).image);
                break;
            case 81:
                value = literalOf(consumeToken(81).image, true);
                break;
            default:
                savedPositions[13] = currentPosition;
                consumeToken(-1);
                throw new ParseException2();
        }
        return value;
    }

    public final void expression() throws ParseException2 {
        assignmentExpression();
    }

    /**
     * After the conditional, assignment operators are taken while lookaheadAssignment(2) sees an
     * operator and a token that can begin its right side. The right side is a full expression()
     * that consumes any further assignments itself, so for a 61 b 61 c the outer right side is b
     * 61 c and the loop then ends.
     */
    public final void assignmentExpression() throws ParseException2 {
        conditionalExpression();
        while (lookaheadAssignment(2)) {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 53: {
                    consumeToken(53);
                    CompoundAssign53Node node = new CompoundAssign53Node(13);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        expression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                case 54: {
                    consumeToken(54);
                    CompoundAssign54Node node = new CompoundAssign54Node(20);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        expression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                case 55: {
                    consumeToken(55);
                    CompoundAssign55Node node = new CompoundAssign55Node(14);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        expression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                case 56: {
                    consumeToken(56);
                    CompoundAssign56Node node = new CompoundAssign56Node(15);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        expression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                case 57: {
                    consumeToken(57);
                    CompoundAssign57Node node = new CompoundAssign57Node(16);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        expression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                case 58: {
                    consumeToken(58);
                    CompoundAssign58Node node = new CompoundAssign58Node(17);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        expression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                case 59: {
                    consumeToken(59);
                    CompoundAssign59Node node = new CompoundAssign59Node(18);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        expression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                case 60: {
                    consumeToken(60);
                    CompoundAssign60Node node = new CompoundAssign60Node(19);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        expression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                case 61: {
                    consumeToken(61);
                    AssignNode node = new AssignNode(11);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        expression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                default:
                    savedPositions[14] = currentPosition;
                    consumeToken(-1);
                    throw new ParseException2();
            }
        }
    }

    /**
     * In the kind 37 form the node opens only after the condition, 37, the middle expression and
     * 33 are consumed, so its first token starts the last expression; it closes with count 3. The
     * kind 38 form closes with 2. Either form returns at once, and nested conditionals come
     * through the inner expression() calls.
     */
    public final void conditionalExpression() throws ParseException2 {
        orExpression();
        switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
            case 37:
            case 38:
                switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                    case 37: {
                        consumeToken(37);
                        expression();
                        consumeToken(33);
                        TernaryNode node = new TernaryNode(21);
                        contextStack.openScope(node);
                        addChild(node);
                        node.setFirstToken(nodeAt(1));
                        boolean open = true;
                        try {
                            expression();
                        } catch (Throwable e) {
                            contextStack.clearScope(node);
                            open = false;
                            if (e instanceof RuntimeException) {
                                throw (RuntimeException) e;
                            }
                            if (e instanceof ParseException2) {
                                throw (ParseException2) e;
                            }
                            throw (Error) e;
                        } finally {
                            if (open) {
                                contextStack.closeScope(node, 3);
                                closeNode(node);
                                node.setLastToken(nodeAt(0));
                            }
                        }
                        return;
                    }
                    case 38: {
                        consumeToken(38);
                        TernaryNode node = new TernaryNode(21);
                        contextStack.openScope(node);
                        addChild(node);
                        node.setFirstToken(nodeAt(1));
                        boolean open = true;
                        try {
                            expression();
                        } catch (Throwable e) {
                            contextStack.clearScope(node);
                            open = false;
                            if (e instanceof RuntimeException) {
                                throw (RuntimeException) e;
                            }
                            if (e instanceof ParseException2) {
                                throw (ParseException2) e;
                            }
                            throw (Error) e;
                        } finally {
                            if (open) {
                                contextStack.closeScope(node, 2);
                                closeNode(node);
                                node.setLastToken(nodeAt(0));
                            }
                        }
                        return;
                    }
                    default:
                        savedPositions[15] = currentPosition;
                        consumeToken(-1);
                        throw new ParseException2();
                }
            default:
                savedPositions[16] = currentPosition;
                break;
        }
    }

    /**
     * Left-to-right loop: each kind 40 opens a node after the operator, parses the next
     * andExpression and closes with count 2 before the next pass, so the second OrNode in a chain
     * opens after the first has closed.
     */
    public final void orExpression() throws ParseException2 {
        andExpression();
        while (true) {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 40: {
                    consumeToken(40);
                    OrNode node = new OrNode(22);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        andExpression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                default:
                    savedPositions[17] = currentPosition;
                    return;
            }
        }
    }

    /**
     * Same loop shape as orExpression for kind 39, one precedence level tighter.
     */
    public final void andExpression() throws ParseException2 {
        bitwiseOrExpression();
        while (true) {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 39: {
                    consumeToken(39);
                    AndNode node = new AndNode(23);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        bitwiseOrExpression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                default:
                    savedPositions[18] = currentPosition;
                    return;
            }
        }
    }

    /**
     * Same loop shape for kind 69 over bitwiseXorExpression.
     */
    public final void bitwiseOrExpression() throws ParseException2 {
        bitwiseXorExpression();
        while (true) {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 69: {
                    consumeToken(69);
                    BitwiseOrNode node = new BitwiseOrNode(24);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        bitwiseXorExpression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                default:
                    savedPositions[19] = currentPosition;
                    return;
            }
        }
    }

    /**
     * Same loop shape for kind 70 over bitwiseAndExpression.
     */
    public final void bitwiseXorExpression() throws ParseException2 {
        bitwiseAndExpression();
        while (true) {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 70: {
                    consumeToken(70);
                    BitwiseXorNode node = new BitwiseXorNode(25);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        bitwiseAndExpression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                default:
                    savedPositions[20] = currentPosition;
                    return;
            }
        }
    }

    /**
     * Same loop shape for kind 68 over equalityExpression.
     */
    public final void bitwiseAndExpression() throws ParseException2 {
        equalityExpression();
        while (true) {
            switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                case 68: {
                    consumeToken(68);
                    BitwiseAndNode node = new BitwiseAndNode(26);
                    contextStack.openScope(node);
                    addChild(node);
                    node.setFirstToken(nodeAt(1));
                    boolean open = true;
                    try {
                        equalityExpression();
                    } catch (Throwable e) {
                        contextStack.clearScope(node);
                        open = false;
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        if (e instanceof ParseException2) {
                            throw (ParseException2) e;
                        }
                        throw (Error) e;
                    } finally {
                        if (open) {
                            contextStack.closeScope(node, 2);
                            closeNode(node);
                            node.setLastToken(nodeAt(0));
                        }
                    }
                    continue;
                }
                default:
                    savedPositions[21] = currentPosition;
                    return;
            }
        }
    }

    /**
     * At most one operator of kind 41, 42 or 72; each case returns, so a second equality operator
     * is not consumed here.
     */
    public final void equalityExpression() throws ParseException2 {
        relationalExpression();
        switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
            case 41:
            case 42:
            case 72:
                switch (nextTokenKind == -1 ? peekTokenKind() : nextTokenKind) {
                    case 41: {
                        consumeToken(41);
                        EqualNode node = new EqualNode(27);
                        contextStack.openScope(node);
                        addChild(node);
                        node.setFirstToken(nodeAt(1));
                        boolean open = true;
                        try {
                            relationalExpression();
                        } catch (Throwable e) {
                            contextStack.clearScope(node);
                            open = false;
                            if (e instanceof RuntimeException) {
                                throw (RuntimeException) e;
                            }
                            if (e instanceof ParseException2) {
                                throw (ParseException2) e;
                            }
                            throw (Error) e;
                        } finally {
                            if (open) {
                                contextStack.closeScope(node, 2);
                                closeNode(node);
                                node.setLastToken(nodeAt(0));
                            }
                        }
                        return;
                    }
                    case 42: {
                        consumeToken(42);
                        NotEqualNode node = new NotEqualNode(28);
                        contextStack.openScope(node);
                        addChild(node);
                        node.setFirstToken(nodeAt(1));
                        boolean open = true;
                        try {
                            relationalExpression();
                        } catch (Throwable e) {
                            contextStack.clearScope(node);
                            open = false;
                            if (e instanceof RuntimeException) {
                                throw (RuntimeException) e;
                            }
                            if (e instanceof ParseException2) {
                                throw (ParseException2) e;
                            }
                            throw (Error) e;
                        } finally {
                            if (open) {
                                contextStack.closeScope(node, 2);
                                closeNode(node);
                                node.setLastToken(nodeAt(0));
                            }
                        }
                        return;
                    }
                    case 72: {
                        consumeToken(72);
                        Equality72Node node = new Equality72Node(29);
                        contextStack.openScope(node);
                        addChild(node);
                        node.setFirstToken(nodeAt(1));
                        boolean open = true;
                        try {
                            relationalExpression();
                        } catch (Throwable e) {
                            contextStack.clearScope(node);
                            open = false;
                            if (e instanceof RuntimeException) {
                                throw (RuntimeException) e;
                            }
                            if (e instanceof ParseException2) {
                                throw (ParseException2) e;
                            }
                            throw (Error) e;
                        } finally {
                            if (open) {
                                contextStack.closeScope(node, 2);
                                closeNode(node);
                                node.setLastToken(nodeAt(0));
                            }
                        }
                        return;
                    }
                    default:
                        savedPositions[22] = currentPosition;
                        consumeToken(-1);
                        throw new ParseException2();
                }
            default:
                savedPositions[23] = currentPosition;
                break;
        }
    }
}
