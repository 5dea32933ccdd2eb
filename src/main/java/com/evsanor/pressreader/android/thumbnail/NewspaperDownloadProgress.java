/*
 * Shows one issue's download status as either a single icon or a progress bar with a stop icon.
 * onRefresh reads the bound MyLibraryGroupItem's issue and picks a DownloadState. setState then
 * swaps child visibility only when that state changes, and pushes progress to the bar as a
 * separate step. Callers bind an item with setMylibraryGroup, which refreshes at once, and call
 * onRefresh again when the issue changes.
 */
package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.news.reader.core.resources.LayoutRes;
import app.resources2.ViewIds;
import app.mylibrary.MyLibraryGroupItem;
import app.thumbnail.paint.MyLibraryGroupItemOwner;

public class NewspaperDownloadProgress extends RelativeLayout implements MyLibraryGroupItemOwner {

	public enum DownloadState {
		None,
		Stopped,
		Downloading,
		Cloud,
		Ready,
		Outdated,
		Disabled
	};
	
	public final ProgressBar progressBar;
	public final View cloudIcon;
	public final View downloadIcon;
	public final View downloadedIcon;
	public final View stopIcon;
	/**
	 * Starts as None, so the constructor's setState(None, 0) matches both state and progress and
	 * changes nothing; the inflated layout's own visibilities stay until a different state is set.
	 */
	public DownloadState state = DownloadState.None;
	public int progress = 0;
	public MyLibraryGroupItem libraryGroupItem;
	
	public NewspaperDownloadProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, LayoutRes.newspaper_download_progress, this);
		progressBar = (ProgressBar) findViewById(ViewIds.progress);
		downloadIcon = findViewById(ViewIds.icon_download);
		downloadedIcon = findViewById(ViewIds.icon_downloaded);
		cloudIcon = findViewById(ViewIds.icon_cloud);
		stopIcon = findViewById(ViewIds.icon_stop);
	
		this.setState(this.state, 0);
	}
	
	@Override
	public void setAlpha(float alpha) {
		this.cloudIcon.setAlpha(alpha);
		this.downloadIcon.setAlpha(alpha);
	}
	
	@Override
	public MyLibraryGroupItem getMyLibraryGroupItem() {
		return this.libraryGroupItem;
	}
	
	public void setMylibraryGroup(MyLibraryGroupItem myLibraryGroup) {
		this.libraryGroupItem = myLibraryGroup;
		onRefresh();
	}
	
	@Override
	public void onRefresh() {
		
		// Order matters: a downloaded issue is Ready whatever its flags. Otherwise, no download
		// flag and not busy gives Stopped, busy gives Cloud, and only a flagged, non-busy issue
		// reaches Downloading with its progress. A missing item or issue also shows Stopped.
		if(this.libraryGroupItem != null && this.libraryGroupItem.issue != null){
			if(this.libraryGroupItem.issue.isDownloaded()){
				this.setState(DownloadState.Ready, 0);
			} else {
				if(!this.libraryGroupItem.issue.hasDownloadFlag() && !this.libraryGroupItem.issue.isBusy()){
					this.setState(DownloadState.Stopped, 0);
				} else if(this.libraryGroupItem.issue.isBusy()){
					this.setState(DownloadState.Cloud, 0);
				} else {
					this.setState(DownloadState.Downloading, this.libraryGroupItem.issue.getDownloadProgress());
				}
			}
		} else {
			this.setState(DownloadState.Stopped, 0);
		}
	}
	
	public DownloadState getState(){
		return this.state;
	}
	
	public void setState(DownloadState state, int progress){
		if(!state.equals(this.state)){
			this.state = state;
			switch (this.state) {
			case None:
			case Stopped:
				progressBar.setVisibility(GONE);
				stopIcon.setVisibility(GONE);
				downloadIcon.setVisibility(VISIBLE);
				downloadIcon.setAlpha(getAlpha());
				downloadedIcon.setVisibility(GONE);
				cloudIcon.setVisibility(GONE);
				break;
			case Cloud:
				progressBar.setVisibility(GONE);
				stopIcon.setVisibility(GONE);
				downloadIcon.setVisibility(GONE);
				downloadedIcon.setVisibility(GONE);
				cloudIcon.setVisibility(VISIBLE);
				break;
			case Disabled:
				progressBar.setVisibility(GONE);
				stopIcon.setVisibility(GONE);
				downloadIcon.setVisibility(VISIBLE);
				// Disabled dims the download icon to a fixed 0.3; None and Stopped set it back to
				// the view's own alpha.
				downloadIcon.setAlpha(0.3f);
				downloadedIcon.setVisibility(GONE);
				cloudIcon.setVisibility(GONE);
				break;
			case Downloading:
				progressBar.setVisibility(VISIBLE);
				stopIcon.setVisibility(VISIBLE);
				downloadIcon.setVisibility(GONE);
				downloadedIcon.setVisibility(GONE);
				cloudIcon.setVisibility(GONE);
				break;
			case Ready:
				progressBar.setVisibility(GONE);
				stopIcon.setVisibility(GONE);
				downloadIcon.setVisibility(GONE);
				downloadedIcon.setVisibility(VISIBLE);
				cloudIcon.setVisibility(GONE);
				break;
			}
			
		}
		
		// Progress is handled apart from state, so Downloading calls with 40 and then 55 skip the
		// switch but still move the bar to 55. Negative values are ignored, and the 0 passed with
		// the other states resets the bar even while it is hidden.
		if(this.progress != progress){
			if(progress>=0){
				this.progress = progress;
				this.progressBar.setProgress(progress);
			}
		}
	}
}
